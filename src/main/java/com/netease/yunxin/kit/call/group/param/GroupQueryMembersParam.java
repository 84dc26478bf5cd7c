/*
 * Names the call whose members are queried, by its callId.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupQueryMembersParam {
    public final String callId;

    public GroupQueryMembersParam(String callId) {
        this.callId = callId;
    }
}
