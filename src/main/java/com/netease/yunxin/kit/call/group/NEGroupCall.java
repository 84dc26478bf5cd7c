/*
 * Declares the group-call API: setup, the call actions that each report a typed result to an
 * NEResultObserver, listener registration, the current call's info and release. instance() is
 * synchronized and creates the one NEGroupCallImpl on first use, so threads that race on that
 * first call still share one object. Callers hold this abstract type and never the implementation.
 */
package com.netease.yunxin.kit.call.group;

import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.internal.NEGroupCallImpl;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupHangupResult;
import com.netease.yunxin.kit.call.group.result.GroupInviteResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;

/**
 * Group calls: one instance for the process, reached through instance().
 */
public abstract class NEGroupCall {
    /**
     * Null until the first instance() call and assigned only there, so release() leaves the same
     * object in place.
     */
    private static NEGroupCall instance;

    public static synchronized NEGroupCall instance() {
        if (instance == null) {
            instance = new NEGroupCallImpl();
        }
        return instance;
    }

    /**
     * Takes the app key, this account, its RTC uid, and the optional timeout, safe mode and RTC
     * extension carried by GroupConfigParam.
     */
    public abstract void init(GroupConfigParam param);

    public abstract void preInit();

    public abstract void setPushConfigProviderForGroup(PushConfigProviderForGroup provider);

    /**
     * Each action takes its parameter object and reports a result whose code and dataCode tell
     * success from failure, as BaseActionResult describes.
     */
    public abstract void groupCall(GroupCallParam param, NEResultObserver<GroupCallResult> observer);

    public abstract void groupInvite(GroupInviteParam param, NEResultObserver<GroupInviteResult> observer);

    public abstract void groupJoin(GroupJoinParam param, NEResultObserver<GroupJoinResult> observer);

    public abstract void groupHangup(GroupHangupParam param, NEResultObserver<GroupHangupResult> observer);

    public abstract void groupAccept(GroupAcceptParam param, NEResultObserver<GroupAcceptResult> observer);

    /**
     * Both queries name their call only by the callId in their parameter.
     */
    public abstract void groupQueryCallInfo(GroupQueryCallInfoParam param,
                                            NEResultObserver<GroupQueryCallInfoResult> observer);

    public abstract void groupQueryMembers(GroupQueryMembersParam param,
                                           NEResultObserver<GroupQueryMembersResult> observer);

    public abstract boolean ifMsgFromKit(CustomNotification msg);

    public abstract void configGroupActionObserver(NEGroupCallActionObserver observer, boolean register);

    public abstract void configGroupIncomingReceiver(NEGroupIncomingCallReceiver receiver, boolean register);

    /**
     * What this account knows of the current call, as an NEGroupCallInfo.
     */
    public abstract NEGroupCallInfo currentGroupCallInfo();

    public abstract void release();
}
