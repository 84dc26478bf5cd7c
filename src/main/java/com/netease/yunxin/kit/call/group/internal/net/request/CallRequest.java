/*
 * Body of the POST to /call that starts a call. The caller's RTC uid, the callees, the extra info
 * and the ring timeout are fixed at construction; the group, modes, safe mode and push settings
 * are set afterwards. Gson leaves null fields, such as an unset pushParam, out of the JSON.
 */
package com.netease.yunxin.kit.call.group.internal.net.request;

import com.netease.yunxin.kit.call.group.param.GroupPushParam;

import java.util.List;

public class CallRequest extends BaseRequest {
    public final long rtcUid;
    public final List<String> calleeList;
    public final String extraInfo;
    public final long timeout;
    public int inviteMode;
    public int joinMode;
    public String groupId;
    public int groupType;
    public int rtcSafeMode;
    public GroupPushParam pushParam;

    public CallRequest(String callId, String accId, long rtcUid, List<String> calleeList, String extraInfo,
                       long timeout) {
        super(callId, accId);
        this.rtcUid = rtcUid;
        this.calleeList = calleeList;
        this.extraInfo = extraInfo;
        this.timeout = timeout;
    }

    @Override
    public String path() {
        return "/call";
    }
}
