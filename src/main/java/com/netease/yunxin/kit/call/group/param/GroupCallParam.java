/*
 * Parameters for starting a call: callId and callees are fixed at construction, while group, modes
 * and extra info are optional and default to null or 0.
 */
package com.netease.yunxin.kit.call.group.param;

import java.util.List;

public class GroupCallParam {
    public final String callId;
    public final List<String> calleeList;
    public String groupId;
    public int groupType;
    public int joinMode;
    public int inviteMode;
    public String extraInfo;

    public GroupCallParam(String callId, List<String> calleeList) {
        this.callId = callId;
        this.calleeList = calleeList;
    }
}
