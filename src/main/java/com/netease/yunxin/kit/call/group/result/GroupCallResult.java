/*
 * Result of starting a call: the inherited codes plus the caller's RTC uid and the start
 * timestamp, both fixed at construction.
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupCallResult extends BaseActionResult {
    public final long callerRtcUid;
    public final long startTimestamp;

    public GroupCallResult(int code, int dataCode, String callId, long callerRtcUid, long startTimestamp) {
        super(code, dataCode, callId);
        this.callerRtcUid = callerRtcUid;
        this.startTimestamp = startTimestamp;
    }
}
