package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.result.BaseActionResult;

import java.util.List;

/**
 * Hears the current call's member changes and hangup, and the result of each local action
 * (1 call, 2 accept, 3 hangup, 4 invite, 5 join, 6 query members, 7 query call info).
 */
public interface NEGroupCallActionObserver {
    void onMemberChanged(String callId, List<GroupCallMember> userList);

    void onGroupCallHangup(GroupCallHangupEvent event);

    void onLocalAction(int actionId, BaseActionResult result);
}
