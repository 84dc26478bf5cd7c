/*
 * Names the call whose info is queried, by its callId.
 */
package com.netease.yunxin.kit.call.group.param;

public class GroupQueryCallInfoParam {
    public final String callId;

    public GroupQueryCallInfoParam(String callId) {
        this.callId = callId;
    }
}
