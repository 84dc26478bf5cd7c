/*
 * Body of the POST to /update that reports this account's answer to a call, along with its RTC
 * uid.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

/**
 * action: "accept", "reject" or "leave".
 */
public class UpdateRequest extends BaseRequest {
    public final long rtcUid;
    public final String action;
    /**
     * Optional; Gson leaves a null reason out of the JSON.
     */
    public final String reason;

    public UpdateRequest(String callId, String accId, long rtcUid, String action, String reason) {
        super(callId, accId);
        this.rtcUid = rtcUid;
        this.action = action;
        this.reason = reason;
    }

    @Override
    public String path() {
        return "/update";
    }
}
