/*
 * The caller arrives in its own three fields, apart from the userList entries.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import com.netease.yunxin.kit.call.group.GroupCallMember;

import java.util.List;

public class QueryMemberResponse extends BaseResponse {
    public String callerAccId;
    public long callerRtcUid;
    public int callerState;
    public List<GroupCallMember> userList;
}
