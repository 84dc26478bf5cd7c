/*
 * The call's channel, token, start time and member list; JoinResponse adds the call's settings on
 * top.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

import com.netease.yunxin.kit.call.group.GroupCallMember;

import java.util.List;

public class UpdateResponse extends BaseResponse {
    public long callerRtcUid;
    public long startTimestamp;
    public String rtcChannelName;
    public String rtcToken;
    public List<GroupCallMember> userList;
}
