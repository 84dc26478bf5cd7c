/*
 * POST to /queryCallInfo whose body holds only the inherited callId and accId.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

public class QueryCallInfoRequest extends BaseRequest {

    public QueryCallInfoRequest(String callId, String accId) {
        super(callId, accId);
    }

    @Override
    public String path() {
        return "/queryCallInfo";
    }
}
