package com.netease.yunxin.kit.call.group.result;

/**
 * code: the server's answer (200 when it answered); dataCode: 0 on success, else why it failed
 * (30001 wrong state, 30002 no call, 30003 another call, 30004 RTC join failed, 30005 not
 * initialised); sdkCode: the RTC engine's code when that failed.
 */
public class BaseActionResult {
    public int code;
    public int dataCode;
    public int sdkCode;
    public String callId;

    public BaseActionResult(int code, int dataCode, String callId) {
        this.code = code;
        this.dataCode = dataCode;
        this.callId = callId;
    }
}
