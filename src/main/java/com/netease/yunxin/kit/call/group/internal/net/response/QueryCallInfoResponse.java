/*
 * Gson fills only the fields whose JSON names match; the rest stay 0 or null.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

public class QueryCallInfoResponse extends BaseResponse {
    public String callerAccId;
    public int joinMode;
    public int inviteMode;
    public long startTimestamp;
    public String extraInfo;
    public long timeout;
}
