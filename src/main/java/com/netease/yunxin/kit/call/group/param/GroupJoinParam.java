/*
 * Names the call this account joins by its callId.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupJoinParam {
    public final String callId;

    public GroupJoinParam(String callId) {
        this.callId = callId;
    }
}
