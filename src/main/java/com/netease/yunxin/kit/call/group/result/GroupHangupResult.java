/*
 * Result of a hangup, carrying the reason that was given for it.
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupHangupResult extends BaseActionResult {
    public final String reason;

    public GroupHangupResult(int code, int dataCode, String callId, String reason) {
        super(code, dataCode, callId);
        this.reason = reason;
    }
}
