package com.netease.yunxin.kit.call.group.internal.net.request;

/**
 * A request to the group-call server, posted as JSON to path(). The app key and the account are
 * shared by every request and go in its headers.
 */
public abstract class BaseRequest {
    public static String appKey;
    public static String currentUserAccId;

    public final String callId;
    public final String accId;

    protected BaseRequest(String callId, String accId) {
        this.callId = callId;
        this.accId = accId;
    }

    public abstract String path();
}
