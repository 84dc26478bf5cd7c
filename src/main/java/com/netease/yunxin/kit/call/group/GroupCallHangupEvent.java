package com.netease.yunxin.kit.call.group;

/**
 * The end of a group call for this account, and why.
 */
public class GroupCallHangupEvent {
    public String callId;
    public String reason;

    public GroupCallHangupEvent(String callId) {
        this.callId = callId;
    }
}
