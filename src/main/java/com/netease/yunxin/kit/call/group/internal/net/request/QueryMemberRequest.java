/*
 * POST to /queryMembers whose body holds only the inherited callId and accId.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

public class QueryMemberRequest extends BaseRequest {

    public QueryMemberRequest(String callId, String accId) {
        super(callId, accId);
    }

    @Override
    public String path() {
        return "/queryMembers";
    }
}
