/*
 * Result of accepting a call: the call's NEGroupCallInfo beside the inherited codes, with sdkCode
 * left at 0 unless set afterwards.
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.NEGroupCallInfo;

public class GroupAcceptResult extends BaseActionResult {
    public final NEGroupCallInfo callInfo;

    public GroupAcceptResult(int code, int dataCode, String callId, NEGroupCallInfo callInfo) {
        super(code, dataCode, callId);
        this.callInfo = callInfo;
    }
}
