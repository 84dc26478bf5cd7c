/*
 * Body of the POST to /join, carrying the RTC uid this account joins the named call with.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

public class JoinRequest extends BaseRequest {
    public final long rtcUid;

    public JoinRequest(String callId, String accId, long rtcUid) {
        super(callId, accId);
        this.rtcUid = rtcUid;
    }

    @Override
    public String path() {
        return "/join";
    }
}
