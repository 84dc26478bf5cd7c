/*
 * The accounts to invite into the call named by callId, both fixed at construction.
 */
package com.netease.yunxin.kit.call.group.param;

import java.util.List;

public class GroupInviteParam {
    public final String callId;
    public final List<String> calleeList;

    public GroupInviteParam(String callId, List<String> calleeList) {
        this.callId = callId;
        this.calleeList = calleeList;
    }
}
