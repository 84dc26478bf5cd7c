/*
 * Call fields filled by Gson; a response built for a failure leaves them 0 or null.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

public class CallResponse extends BaseResponse {
    public long callerRtcUid;
    public long startTimestamp;
    public String rtcChannelName;
    public String rtcToken;
}
