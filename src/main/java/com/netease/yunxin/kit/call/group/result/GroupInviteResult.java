/*
 * Result of an invite, holding only the inherited codes and callId.
 */
package com.netease.yunxin.kit.call.group.result;

public class GroupInviteResult extends BaseActionResult {

    public GroupInviteResult(int code, int dataCode, String callId) {
        super(code, dataCode, callId);
    }
}
