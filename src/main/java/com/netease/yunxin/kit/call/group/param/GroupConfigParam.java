package com.netease.yunxin.kit.call.group.param;

import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;

/**
 * What init() needs: the app key, this account and its RTC uid; optionally how long an invitation
 * rings (seconds), the RTC safe mode and an RTC extension replacing the default one.
 */
public class GroupConfigParam {
    public final String appKey;
    public final String currentUserAccId;
    public final long currentUserRtcUid;
    public long timeout = 30;
    public int rtcSafeMode;
    public CallExtension rtcExtension;

    public GroupConfigParam(String appKey, String currentUserAccId, long currentUserRtcUid) {
        this.appKey = appKey;
        this.currentUserAccId = currentUserAccId;
        this.currentUserRtcUid = currentUserRtcUid;
    }
}
