/*
 * Names the call to accept by its callId.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupAcceptParam {
    public final String callId;

    public GroupAcceptParam(String callId) {
        this.callId = callId;
    }
}
