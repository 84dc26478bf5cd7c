package com.netease.yunxin.kit.call.group.internal.net.response;

/**
 * The server's answer: code 200 when it answered (else the HTTP status, or -1 when it could not be
 * reached), dataCode 0 when the action succeeded.
 */
public class BaseResponse {
    public int code;
    public int dataCode;
    public String callId;

    public boolean isSuccessfull() {
        return code == 200 && dataCode == 0;
    }
}
