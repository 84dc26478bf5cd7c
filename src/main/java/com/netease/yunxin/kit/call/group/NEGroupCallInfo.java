package com.netease.yunxin.kit.call.group;

import java.util.ArrayList;
import java.util.List;

/**
 * What this account knows of the current group call.
 */
public class NEGroupCallInfo {
    public String callId;
    public String groupId;
    public int groupType;
    public int joinMode;
    public int inviteMode;
    public String extraInfo;
    public String callerAccId;
    public String rtcChannelName;
    public long startTimestamp;
    public long inviteTimestamp;
    /** Seconds an invitation rings. */
    public long timeout;
    public List<GroupCallMember> memberList = new ArrayList<>();

    /**
     * Puts the caller into the member list with this RTC uid and state, or updates it there.
     */
    public void appendOrUpdateCaller(long rtcUid, int state) {
        GroupCallMember caller = new GroupCallMember(callerAccId, rtcUid);
        int index = memberList.indexOf(caller);
        if (index >= 0) {
            caller = memberList.get(index);
            caller.uid = rtcUid;
        } else {
            memberList.add(caller);
        }
        caller.state = state;
    }

    /**
     * The RTC uid of that member, or 0 when it is not in the list.
     */
    public long getRtcUidByAccId(String accId) {
        int index = memberList.indexOf(new GroupCallMember(accId));
        return index >= 0 ? memberList.get(index).uid : 0L;
    }
}
