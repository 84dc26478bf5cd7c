/*
 * Passes code, dataCode and callId to the base result and keeps the caller apart from userList.
 * The list reference is stored as given, not copied, so later changes to that list show through.
 */
package com.netease.yunxin.kit.call.group.result;

import com.netease.yunxin.kit.call.group.GroupCallMember;

import java.util.List;

public class GroupQueryMembersResult extends BaseActionResult {
    public final GroupCallMember caller;
    public final List<GroupCallMember> userList;

    public GroupQueryMembersResult(int code, int dataCode, String callId, GroupCallMember caller,
                                   List<GroupCallMember> userList) {
        super(code, dataCode, callId);
        this.caller = caller;
        this.userList = userList;
    }
}
