/*
 * Body of the POST to /invite, which adds the listed accounts to the existing call named by
 * callId.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import java.util.List;

public class InviteRequest extends BaseRequest {
    public final List<String> calleeList;

    public InviteRequest(String callId, String accId, List<String> calleeList) {
        super(callId, accId);
        this.calleeList = calleeList;
    }

    @Override
    public String path() {
        return "/invite";
    }
}
