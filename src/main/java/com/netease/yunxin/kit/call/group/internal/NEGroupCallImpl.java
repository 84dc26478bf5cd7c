/*
 * Runs group calls for the local user: it places, joins, accepts, invites to and hangs up calls,
 * and queries call info and members. Each public action checks that init ran and that the call
 * state allows it. It then sends a request through NEGroupCallNetCore, and a response handler
 * updates currentState and currentGroupCallInfo, joins the RTC channel through the CallExtension,
 * and reports to the caller's observer and to NEGroupCallbackMgr. IM custom notifications
 * (invitations, member changes, hangups) come in through handleCustomNotification and reach
 * updateAndNotifyOuter. reset() is the one path back to idle: it clears state, stops the invite
 * timer and leaves the channel. init must run before any action, and release undoes it.
 */
package com.netease.yunxin.kit.call.group.internal;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.yunxin.kit.alog.ALog;
import com.netease.yunxin.kit.alog.ParameterMap;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.common.NECountDownTimer;
import com.netease.yunxin.kit.call.group.GroupCallHangupEvent;
import com.netease.yunxin.kit.call.group.GroupCallMember;
import com.netease.yunxin.kit.call.group.NEGroupCall;
import com.netease.yunxin.kit.call.group.NEGroupCallActionObserver;
import com.netease.yunxin.kit.call.group.NEGroupCallInfo;
import com.netease.yunxin.kit.call.group.NEGroupCallbackMgr;
import com.netease.yunxin.kit.call.group.NEGroupIncomingCallReceiver;
import com.netease.yunxin.kit.call.group.PushConfigProviderForGroup;
import com.netease.yunxin.kit.call.group.internal.net.NEGroupCallNetCore;
import com.netease.yunxin.kit.call.group.internal.net.request.BaseRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.CallRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.InviteRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.JoinRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.QueryCallInfoRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.QueryMemberRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.UpdateRequest;
import com.netease.yunxin.kit.call.group.internal.net.response.CallResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.InviteResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.JoinResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.QueryCallInfoResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.QueryMemberResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.UpdateResponse;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupPushParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.BaseActionResult;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupHangupResult;
import com.netease.yunxin.kit.call.group.result.GroupInviteResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;
import com.netease.yunxin.nertc.nertcvideocall.model.CallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.NERTCVideoCall;
import com.netease.yunxin.nertc.nertcvideocall.model.NERtcCallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackExTemp;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 多人通话能力实现类。
 */
public final class NEGroupCallImpl extends NEGroupCall {
    private static final String TAG = "NEGroupCallImpl";
    /**
     * Identity of the local user, set in init and cleared in release; every request built below
     * carries these two values.
     */
    private String currentAccId;
    private long currentRtcUid;
    /**
     * Null means init has not run, or release has run; checkParamFailed tests only this field.
     */
    private GroupConfigParam configParam;
    private PushConfigProviderForGroup pushConfigProviderForGroup;

    /**
     * Drives RTC channel join/leave and call-state hooks. release sets it to null and init puts it
     * back, so code that may run after release checks it for null.
     */
    private CallExtension extension = new NERtcCallExtension();
    /**
     * Set when an invitation arrives while extension is null, so groupAccept can run
     * doReceiveCallAction later; groupAccept clears it after use.
     */
    private boolean isCalledByInvitor = false;
    /**
     * The call this instance is in, or null when idle; reset clears it, and incoming messages are
     * filtered by its callId.
     */
    private NEGroupCallInfo currentGroupCallInfo;
    /**
     * Counts down the ringing time of an incoming invitation; reset and handleAcceptResult cancel
     * it.
     */
    private final NECountDownTimer timer = new NECountDownTimer();

    /**
     * 0:idle, 1:for callee, incoming, 2: for caller, out going, 3: both caller and callee, command accepted.
     */
    private int currentState = 0;

    /**
     * RTC callbacks, registered with NERtcCallbackProxyMgr in init and removed in release.
     */
    private final NERtcCallbackExTemp callbackExTemp = new NERtcCallbackExTemp() {
        @Override
        public void onDisconnect(int reason) {
            ALog.d(TAG, "onDisconnect code is " + reason);
            // A disconnect matters only once the call is accepted (state 3); in any other state it
            // is logged and ignored.
            if (currentState != 3) {
                ALog.w(TAG, "onDisconnect state error.");
                return;
            }
            GroupCallHangupEvent event = new GroupCallHangupEvent(currentGroupCallInfo.callId);
            event.reason = "disconnect rtc by code " + reason;
            handleHangup(event);
        }

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            ALog.d(TAG, "onJoinChannel");
            if (currentState == 0 || currentGroupCallInfo == null) {
                ALog.w(TAG, "onJoinChannel state error.");
                return;
            }
            // A failed channel join ends the call with skipState true, so a hangup request is sent
            // whatever the state, and no observer is told.
            if (result != 0) {
                String reason = "join rtc failed.";
                GroupHangupParam param = new GroupHangupParam(currentGroupCallInfo.callId, reason);
                hangupInner(param, null, true);
            }
        }
    };

    /**
     * Registered for IM custom notifications in preInit and unregistered in release; every
     * notification passes through handleCustomNotification.
     */
    private final Observer<CustomNotification> observerForNotification = this::handleCustomNotification;

    @Override
    public void init(GroupConfigParam param) {
        ALog.dApi(TAG, new ParameterMap("init").append("param", param));
        this.configParam = param;
        // A custom RTC extension replaces the default NERtcCallExtension. Without one, the default
        // is kept, or made again after release() dropped it.
        if (param.rtcExtension != null) {
            this.extension = param.rtcExtension;
        } else if (this.extension == null) {
            this.extension = new NERtcCallExtension();
        }
        // preInit runs inside init, so the notification observer is registered even if preInit was
        // not called separately.
        preInit();
        NERtcCallbackProxyMgr.getInstance().addCallback(callbackExTemp);
        currentAccId = param.currentUserAccId;
        currentRtcUid = param.currentUserRtcUid;
        // These static fields are shared by every request object, so they hold the values of the
        // latest init until release nulls them.
        BaseRequest.appKey = param.appKey;
        BaseRequest.currentUserAccId = currentAccId;
    }

    @Override
    public void preInit() {
        new ParameterMap("preInit").toValue();
        ALog.dApi(TAG, new ParameterMap("preInit"));
        try {
            // Any failure to register is logged only. init goes on, but incoming invitations would
            // then not arrive.
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observerForNotification, true);
            ALog.d(TAG, "preInit executed successfully.");
        } catch (Throwable th) {
            String msg = "preInit error with " + th;
            ALog.e(TAG, msg);
        }
    }

    @Override
    public void setPushConfigProviderForGroup(PushConfigProviderForGroup provider) {
        ALog.dApi(TAG, new ParameterMap("setPushConfigProviderForGroup").append("provider", provider));
        this.pushConfigProviderForGroup = provider;
    }

    @Override
    public void groupCall(final GroupCallParam param, final NEResultObserver<GroupCallResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupCall").append("param", param).append("observer", observer).append(
                "currentState", currentState));
        // Null param or callee list throws before any state changes.
        Objects.requireNonNull(param);
        Objects.requireNonNull(param.calleeList);
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            // Results for a missing init go straight to the observer. They skip notifyResult, so
            // NEGroupCallbackMgr.onLocalAction does not see them.
            observer.onResult(new GroupCallResult(200, 30005,
                    param.callId, currentRtcUid, System.currentTimeMillis()));
            return;
        }
        // Only idle (state 0) may start a call. Otherwise 30001 is reported through notifyResult
        // with type 1, the type used for all call results.
        if (currentState != 0) {
            notifyResult(1, observer,
                    new GroupCallResult(200, 30001,
                            param.callId, currentRtcUid, System.currentTimeMillis()));
            return;
        }
        // reset runs before the new call, stopping any leftover timer and leaving any channel, and
        // only then is the extension told about the outgoing call.
        reset();
        extension.doCallOutAction();

        currentState = 2;
        currentGroupCallInfo = new NEGroupCallInfo();
        currentGroupCallInfo.callId = param.callId;
        currentGroupCallInfo.groupId = param.groupId;
        currentGroupCallInfo.groupType = param.groupType;
        currentGroupCallInfo.joinMode = param.joinMode;
        currentGroupCallInfo.inviteMode = param.inviteMode;
        currentGroupCallInfo.extraInfo = param.extraInfo;
        currentGroupCallInfo.callerAccId = currentAccId;
        // The caller is put into the member list with state 2, and each callee is added below from
        // its accId alone.
        currentGroupCallInfo.appendOrUpdateCaller(this.currentRtcUid, 2);

        for (String accId : param.calleeList) {
            currentGroupCallInfo.memberList.add(new GroupCallMember(accId));
        }
        
        CallRequest callRequest = new CallRequest(param.callId, this.currentAccId, this.currentRtcUid,
                param.calleeList, param.extraInfo, configParam.timeout);
        callRequest.inviteMode = param.inviteMode;
        callRequest.joinMode = param.joinMode;
        callRequest.groupId = param.groupId;
        callRequest.groupType = param.groupType;
        callRequest.rtcSafeMode = configParam.rtcSafeMode;
        // The push content is built from the call info filled in just above, so a push config
        // provider sees this call's ids and modes.
        callRequest.pushParam = getGroupPushParam(currentGroupCallInfo);

        // The handler runs when the response arrives and takes this call from state 2 to 3, or
        // back to idle.
        NEGroupCallNetCore.sendRequest(callRequest, CallResponse.class, (callResponse) ->
                handleCallResult(observer, callResponse));
    }

    @Override
    public void groupInvite(GroupInviteParam param, NEResultObserver<GroupInviteResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupInvite").append("param", param).append("observer", observer).append(
                "currentState", currentState));
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupInviteResult(200, 30005, param.callId));
            return;
        }
        // An invite needs a current call (30002) whose callId matches the param (30003). Neither
        // check changes state.
        if (currentGroupCallInfo == null) {
            notifyResult(4, observer,
                    new GroupInviteResult(200, 30002, param.callId));
            return;
        }
        if (!TextUtils.equals(currentGroupCallInfo.callId, param.callId)) {
            notifyResult(4, observer,
                    new GroupInviteResult(200, 30003, param.callId));
            return;
        }
        Objects.requireNonNull(param);
        Objects.requireNonNull(param.calleeList);
        InviteRequest inviteRequest = new InviteRequest(param.callId, this.currentAccId, param.calleeList);

        // No local state changes on invite; the response is only forwarded to the observer through
        // handleInviteResult.
        NEGroupCallNetCore.sendRequest(inviteRequest, InviteResponse.class, (inviteResponse) ->
                handleInviteResult(param, observer, inviteResponse));
    }

    @Override
    public void groupJoin(GroupJoinParam param, NEResultObserver<GroupJoinResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupJoin").append("param", param).append("observer", observer).append(
                "currentState", currentState));
        Objects.requireNonNull(param);
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupJoinResult(200, 30005, param.callId, null));
            return;
        }
        // Joining needs both no current call and idle state; either one failing gives 30001 with
        // type 5.
        if (currentGroupCallInfo != null || currentState != 0) {
            notifyResult(5, observer,
                    new GroupJoinResult(200, 30001, param.callId, null));
            return;
        }
        // State 2 and an empty call info are set before the request, so a second join is refused
        // while this one is pending. handleJoinResult then fills the info from the response.
        currentState = 2;
        currentGroupCallInfo = new NEGroupCallInfo();
        extension.doReceiveCallAction();

        JoinRequest joinRequest = new JoinRequest(param.callId, currentAccId, currentRtcUid);
        NEGroupCallNetCore.sendRequest(joinRequest, JoinResponse.class, (joinResponse) -> handleJoinResult(observer,
                joinResponse));
    }

    @Override
    public void groupHangup(GroupHangupParam param, NEResultObserver<GroupHangupResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupHangup").append("param", param).append("observer", observer).append(
                "currentState", currentState));
        Objects.requireNonNull(param);
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupHangupResult(200, 30005, param.callId,
                    "NEGroup was not init."));
            return;
        }
        // skipState false: hangup is refused with 30001 when the state is idle.
        hangupInner(param, observer, false);
    }

    @Override
    public void groupAccept(GroupAcceptParam param, NEResultObserver<GroupAcceptResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupAccept").append("param", param).append("observer", observer).append(
                "currentState", currentState));
        Objects.requireNonNull(param);
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupAcceptResult(200, 30005, param.callId
                    , null));
            return;
        }
        // Accept is only valid while ringing (state 1). Otherwise nothing is sent, and the
        // current call is left as it is.
        if (currentState != 1) {
            notifyResult(2, observer, new GroupAcceptResult(200, 30001, param.callId, null));
            return;
        }
        // The accept is sent as an update with action "accept" and no reason, using the local
        // accId and RTC uid.
        UpdateRequest updateRequest = new UpdateRequest(param.callId, currentAccId, currentRtcUid,
                "accept", null);
        // Makes up for the doReceiveCallAction that was skipped when the invitation arrived with
        // no extension set.
        if (isCalledByInvitor) {
            extension.doReceiveCallAction();
            isCalledByInvitor = false;
        }

        NEGroupCallNetCore.sendRequest(updateRequest, UpdateResponse.class, (updateResponse) ->
                handleAcceptResult(observer, updateResponse));
    }

    @Override
    public void groupQueryCallInfo(GroupQueryCallInfoParam param, NEResultObserver<GroupQueryCallInfoResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupQueryCallInfo").append("param", param).append("observer", observer).
                append("currentState", currentState));
        Objects.requireNonNull(param);
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupQueryCallInfoResult(200, 30005,
                    param.callId, null));
            return;
        }

        // Queries do not check or change call state, so they work for any callId, including one
        // this instance is not in.
        QueryCallInfoRequest infoRequest = new QueryCallInfoRequest(param.callId, currentAccId);
        NEGroupCallNetCore.sendRequest(infoRequest, QueryCallInfoResponse.class, (infoResponse) ->
                handleQueryCallInfoResult(observer, infoResponse));
    }

    @Override
    public void groupQueryMembers(GroupQueryMembersParam param, NEResultObserver<GroupQueryMembersResult> observer) {
        ALog.dApi(TAG, new ParameterMap("groupQueryMembers").append("param", param).append("observer", observer).
                append("currentState", currentState));
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            observer.onResult(new GroupQueryMembersResult(200, 30005,
                    param.callId, null, null));
            return;
        }

        QueryMemberRequest memberRequest = new QueryMemberRequest(param.callId, currentAccId);
        NEGroupCallNetCore.sendRequest(memberRequest, QueryMemberResponse.class, (memberResponse) ->
                handleQueryMembersResult(observer, param, memberResponse));
    }

    @Override
    public boolean ifMsgFromKit(CustomNotification msg) {
        // Null or empty content is never counted as a kit message; otherwise GroupTypeMsg decides
        // from the content.
        return msg != null && !TextUtils.isEmpty(msg.getContent()) && GroupTypeMsg.ifMsgFromKit(msg.getContent());
    }

    @Override
    public void configGroupActionObserver(NEGroupCallActionObserver observer, boolean register) {
        ALog.dApi(TAG, new ParameterMap("configGroupActionObserver").append("observer", observer).append("register",
                register).append("currentState", currentState));
        if (register) {
            NEGroupCallbackMgr.instance().addCallActionObserver(observer);
        } else {
            NEGroupCallbackMgr.instance().removeCallActionObserver(observer);
        }
    }

    @Override
    public void configGroupIncomingReceiver(NEGroupIncomingCallReceiver receiver, boolean register) {
        ALog.dApi(TAG, new ParameterMap("configGroupIncomingReceiver").append("receiver", receiver)
                .append("register", register).append("currentState", currentState));
        if (register) {
            NEGroupCallbackMgr.instance().addIncomingCallReceiver(receiver);
        } else {
            NEGroupCallbackMgr.instance().removeIncomingCallReceiver(receiver);
        }
    }

    @Override
    public NEGroupCallInfo currentGroupCallInfo() {
        ALog.dApi(TAG, new ParameterMap("currentGroupCallInfo").append("currentGroupCallInfo", currentGroupCallInfo)
                .append("currentState", currentState));
        // Returns the live field itself, not a copy, and null while idle.
        return currentGroupCallInfo;
    }

    @Override
    public void release() {
        ALog.dApi(TAG, new ParameterMap("release"));
        // reset runs first, while extension is still set, so the channel is left before the
        // extension is dropped below.
        reset();
        currentAccId = null;
        currentRtcUid = 0L;
        BaseRequest.appKey = null;
        BaseRequest.currentUserAccId = null;
        // Undoes the registrations from preInit and init, so no invitations or RTC callbacks reach
        // this instance after release.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(observerForNotification, false);
        NERtcCallbackProxyMgr.getInstance().removeCallback(callbackExTemp);
        this.extension = null;
        configParam = null;
        setPushConfigProviderForGroup(null);
    }

    private boolean checkParamFailed() {
        return configParam == null;
    }

    private GroupPushParam getGroupPushParam(NEGroupCallInfo info) {
        ALog.d(TAG, "getGroupPushParam");
        UserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(currentAccId);
        // Falls back to a fixed display name when the user info service has no entry for the
        // current account.
        String userName = null != userInfo ? userInfo.getName() : "对方";
        String pushTitle = null;
        String pushContent = userName + "邀请你参加多人通话";
        if (pushConfigProviderForGroup != null) {
            ALog.d(TAG, "getGroupPushParam - provider");
            // A provider's result is used as returned, except that an empty pushContent is
            // replaced by the default text. pushTitle stays null only in the default path.
            GroupPushParam param = pushConfigProviderForGroup.providePushConfig(info);
            if (param.pushContent.isEmpty()) {
                param.pushContent = pushContent;
            }
            return param;
        }
        return new GroupPushParam(1, pushContent, pushTitle, null);
    }

    private void hangupInner(final GroupHangupParam param, final NEResultObserver<GroupHangupResult> observer,
                             boolean skipState) {
        // check state
        String stateStr = null;
        // States 2 and 3 send "leave" and state 1 sends "reject". Idle gives no action, and with
        // skipState it falls back to "reject".
        if (this.currentState == 3 || this.currentState == 2) {
            stateStr = "leave";
        } else if (this.currentState == 1) {
            stateStr = "reject";
        }
        // Only callers with skipState false (groupHangup) are refused in idle. Internal hangups
        // for failed joins or busy replies always send.
        if (stateStr == null && !skipState) {
            ALog.w(TAG, "groupHangup state error.");
            notifyResult(3, observer,new GroupHangupResult(200,
                    30001, param.callId, param.reason));
            return;
        }
        stateStr= stateStr == null ? "reject" : stateStr;
        // The request uses the param's callId, which may differ from the current call, as for a
        // busy reply to a second invitation.
        UpdateRequest updateRequest = new UpdateRequest(param.callId, this.currentAccId, this.currentRtcUid,
                stateStr, param.reason);

        NEGroupCallNetCore.sendRequest(updateRequest, UpdateResponse.class, (updateResponse) ->
                handleHangupResult(param, observer, updateResponse));
        // reset runs right after the request is handed to sendRequest, without waiting for
        // handleHangupResult. It only runs when the hangup is for the current call, so a busy
        // reply leaves the ongoing call untouched.
        if (currentGroupCallInfo != null && TextUtils.equals(param.callId, currentGroupCallInfo.callId)) {
            reset();
        }
    }

    /**
     * Listeners hear of the hangup first, while state is unchanged, and only then is the call
     * reset.
     */
    private void handleHangup(GroupCallHangupEvent event) {
        ALog.d(TAG, new ParameterMap("handleHangup").append("event", event).toValue());
        NEGroupCallbackMgr.instance().onGroupCallHangup(event);
        reset();
    }

    private GroupTypeMsg handleMsgFromIM(String msgStr) {
        GroupTypeMsg moduleMsg = new GroupTypeMsg();
        // A body that GroupTypeMsg cannot parse yields null, and the caller drops it.
        if (!moduleMsg.parse(msgStr)) {
            return null;
        }
        return moduleMsg;
    }

    /**
     * type tells NEGroupCallbackMgr which action the result belongs to: 1 call, 2 accept, 3
     * hangup, 4 invite, 5 join, 6 query members, 7 query call info. A null observer still reaches
     * onLocalAction.
     */
    private <T extends BaseActionResult> void notifyResult(final int type,
                                  final NEResultObserver<T> observer, final T t) {
        ALog.d(TAG, new ParameterMap("notifyResult").append("observer", observer).append("result", t).toValue());
        NEGroupCallbackMgr.instance().onLocalAction(type, t);
        if (observer != null) {
            observer.onResult(t);
        }
    }

    /**
     * Failure path for response handlers: it overwrites only the codes given as non-null, reports
     * like notifyResult, then resets. Every handled failure therefore ends the local call. For
     * example, a join response that failed on the server keeps its own codes, while an RTC join
     * error 5 becomes sdkCode 5 with dataCode 30004.
     */
    private <T extends BaseActionResult> void notifyResultFailed(final int type,
                           final NEResultObserver<T> observer, final T t, final Integer sdkCode, final Integer dataCode) {
        ALog.w(TAG, new ParameterMap("notifyResultFailed").append("observer", observer).append("result", t)
                .append("sdkCode", sdkCode).append("dataCode", dataCode).toValue());
        if (t != null) {
            if (sdkCode != null) {
                t.sdkCode = sdkCode;
            }
            if (dataCode != null) {
                t.dataCode = dataCode;
            }
        }
        NEGroupCallbackMgr.instance().onLocalAction(type, t);
        if (observer != null) {
            observer.onResult(t);
        }
        reset();
    }

    private void reset() {
        ALog.d(TAG, "reset");
        // State is cleared before the extension calls, so an exception from the extension (logged
        // and swallowed below) still leaves this instance idle.
        currentState = 0;
        currentGroupCallInfo = null;
        try {
            timer.cancel();
            if (extension != null) {
                ALog.d(TAG, "toLeaveChannel and resetCallState");
                // Channel leave runs in before/to/after order, then the extension's call state is
                // reset.
                extension.beforeLeaveChannel();
                extension.toLeaveChannel();
                extension.afterLeaveChannel();

                extension.doResetCallStateAction();
            }
        } catch (Throwable th) {
            ALog.e(TAG, "reset error by extension." + th);
        }
    }

    /**
     * Joins through the extension's before/to/after hooks and returns the code of toJoinChannel; 0
     * means success for every caller here.
     */
    private int toJoinRtc(final String token, final String channelName, final long uid) {
        ALog.d(TAG, new ParameterMap("toJoinRtc").append("token", token).append("channelName", channelName).append(
                "uid", uid).toValue());
        extension.beforeJoinChannel();
        int code = extension.toJoinChannel(token, channelName, uid);
        extension.afterJoinChannel();
        ALog.d(TAG, new ParameterMap("toJoinRtc").append("result code", code).toValue());
        return code;
    }

    private void handleQueryCallInfoResult(NEResultObserver observer, QueryCallInfoResponse infoResponse) {
        ALog.d(TAG, "groupQueryCallInfo result. " + infoResponse);
        // A failed query reports the server codes with null info. A successful one builds a fresh
        // NEGroupCallInfo that is not stored as the current call.
        if (!infoResponse.isSuccessfull()) {
            notifyResult(7, observer,
                    new GroupQueryCallInfoResult(infoResponse.code, infoResponse.dataCode, infoResponse.callId, null));
            return;
        }
        NEGroupCallInfo info = new NEGroupCallInfo();
        info.callerAccId = infoResponse.callerAccId;
        info.callId = infoResponse.callId;
        info.joinMode = infoResponse.joinMode;
        info.inviteMode = infoResponse.inviteMode;
        info.startTimestamp = infoResponse.startTimestamp;
        info.extraInfo = infoResponse.extraInfo;
        info.timeout = infoResponse.timeout;
        notifyResult(7, observer,
                new GroupQueryCallInfoResult(infoResponse.code, infoResponse.dataCode, info.callId, info));
    }

    private void handleHangupResult(GroupHangupParam param, NEResultObserver observer, UpdateResponse updateResponse) {
        ALog.d(TAG, "groupHangup result. " + updateResponse + ", callId is " + param.callId);
        // The hangup result is reported whatever the server answered, and reset has already run in
        // hangupInner.
        notifyResult(3, observer,
                new GroupHangupResult(updateResponse.code, updateResponse.dataCode, param.callId, param.reason));
    }

    private void handleAcceptResult(NEResultObserver observer, UpdateResponse updateResponse) {
        ALog.d(TAG, "groupAccept result. " + updateResponse);
        // Ringing stops as soon as any accept response arrives, successful or not.
        timer.cancel();
        // Built before the checks so every branch reports the same result object; it holds the
        // current info, which may be null.
        GroupAcceptResult acceptResult = new GroupAcceptResult(updateResponse.code, updateResponse.dataCode,
                updateResponse.callId, currentGroupCallInfo);
        // Accept is only valid while ringing (state 1). groupAccept checked it before sending; it
        // is checked again here, since the call may have ended while the request was pending.
        if (currentState != 1) {
            notifyResultFailed(2, observer, acceptResult, null,
                    30001);
            return;
        }
        // Reported with 30002 when the call info was cleared while the accept was pending.
        if (currentGroupCallInfo == null) {
            notifyResultFailed(2, observer, acceptResult, null,
                    30002);
            return;
        }
        if (!updateResponse.isSuccessfull()) {
            notifyResultFailed(2, observer, acceptResult, null, null);
            return;
        }
        // The call counts as accepted (state 3) before the channel join. If the join fails,
        // notifyResultFailed sets it back to idle.
        currentState = 3;
        currentGroupCallInfo.callId = updateResponse.callId;
        currentGroupCallInfo.appendOrUpdateCaller(updateResponse.callerRtcUid, 2);
        currentGroupCallInfo.startTimestamp = updateResponse.startTimestamp;
        // The server's user list replaces the local one only when present; the local RTC uid is
        // then looked up in that list by accId.
        if (null != updateResponse.userList) {
            currentGroupCallInfo.memberList = updateResponse.userList;
        }
        int result = toJoinRtc(updateResponse.rtcToken, updateResponse.rtcChannelName,
                currentGroupCallInfo.getRtcUidByAccId(currentAccId));
        if (result != 0) {
            notifyResultFailed(2, observer, acceptResult, result,
                    30004);
        } else {
            notifyResult(2, observer, acceptResult);
        }
    }

    private void handleJoinResult(NEResultObserver observer, JoinResponse joinResponse) {
        ALog.d(TAG, "groupJoin result. " + joinResponse);
        // Unlike accept, there is no state check here; only a missing call info (30002) or a
        // failed response fails the join, each ending with reset.
        GroupJoinResult joinResult = new GroupJoinResult(joinResponse.code, joinResponse.dataCode,
                joinResponse.callId, currentGroupCallInfo);
        if (currentGroupCallInfo == null) {
            notifyResultFailed(5, observer, joinResult, null,
                    30002);
            return;
        }
        if (!joinResponse.isSuccessfull()) {
            notifyResultFailed(5, observer, joinResult, null, null);
            return;
        }
        currentState = 3;
        currentGroupCallInfo.callId = joinResponse.callId;
        currentGroupCallInfo.appendOrUpdateCaller(joinResponse.callerRtcUid, 2);
        currentGroupCallInfo.extraInfo = joinResponse.extraInfo;
        currentGroupCallInfo.inviteMode = joinResponse.inviteMode;
        currentGroupCallInfo.joinMode = joinResponse.joinMode;
        currentGroupCallInfo.startTimestamp = joinResponse.startTimestamp;
        // Set to local time, not a server value.
        currentGroupCallInfo.inviteTimestamp = System.currentTimeMillis();
        currentGroupCallInfo.rtcChannelName = joinResponse.rtcChannelName;
        currentGroupCallInfo.groupType = joinResponse.groupType;
        currentGroupCallInfo.groupId = joinResponse.groupId;
        if (null != joinResponse.userList) {
            currentGroupCallInfo.memberList = joinResponse.userList;
        }
        // The channel name stored just above is used; there is no fallback to callId as in
        // handleCallResult.
        int result = toJoinRtc(joinResponse.rtcToken, currentGroupCallInfo.rtcChannelName,
                currentGroupCallInfo.getRtcUidByAccId(currentAccId));
        if (result != 0) {
            notifyResultFailed(5, observer, joinResult, result,
                    30004);
        } else {
            notifyResult(5, observer, joinResult);
        }
    }

    private void handleInviteResult(GroupInviteParam param, NEResultObserver observer, InviteResponse inviteResponse) {
        ALog.d(TAG, "groupInvite result. " + inviteResponse);
        // Invite results change no state and are reported as given by the server.
        notifyResult(4, observer,
                new GroupInviteResult(inviteResponse.code, inviteResponse.dataCode, param.callId));
    }

    private void handleCustomNotification(CustomNotification msg) {
        // Null notifications are ignored; unparsable content is dropped through handleMsgFromIM.
        if (null == msg) {
            return;
        }
        GroupTypeMsg moduleMsg = handleMsgFromIM(msg.getContent());
        if (moduleMsg != null) {
            updateAndNotifyOuter(moduleMsg);
        }
    }

    private void handleQueryMembersResult(NEResultObserver observer, GroupQueryMembersParam param,
                                          QueryMemberResponse memberResponse) {
        ALog.d(TAG, "groupQueryMembers result. " + memberResponse);
        if (!memberResponse.isSuccessfull()) {
            notifyResult(6, observer,
                    new GroupQueryMembersResult(memberResponse.code, memberResponse.dataCode, param.callId, null,
                    null));
            return;
        }
        // The caller is reported apart from the user list, with its state taken from callerState.
        GroupCallMember member = new GroupCallMember(memberResponse.callerAccId, memberResponse.callerRtcUid);
        member.state = memberResponse.callerState;
        notifyResult(6, observer,
                new GroupQueryMembersResult(memberResponse.code, memberResponse.dataCode, memberResponse.callId,
                member, memberResponse.userList));
    }

    private void handleCallResult(NEResultObserver observer, CallResponse callResponse) {
        ALog.d(TAG, "groupCall result. " + callResponse);
        // State becomes 3 before the response is checked. Every failure path below goes through
        // notifyResultFailed, which puts it back to 0.
        currentState = 3;
        GroupCallResult callResult = new GroupCallResult(callResponse.code, callResponse.dataCode,
                callResponse.callId, callResponse.callerRtcUid, callResponse.startTimestamp);
        if (!callResponse.isSuccessfull()) {
            notifyResultFailed(1, observer, callResult, null, null);
            return;
        }
        if (currentGroupCallInfo == null) {
            notifyResultFailed(1, observer, callResult, null,
                    30002);
            return;
        }
        currentGroupCallInfo.callId = callResponse.callId;
        currentGroupCallInfo.appendOrUpdateCaller(callResponse.callerRtcUid, 2);
        // The server start time serves as both invite and start time for the caller.
        currentGroupCallInfo.inviteTimestamp = currentGroupCallInfo.startTimestamp = callResponse.startTimestamp;
        // An empty channel name from the server falls back to the callId, so rtcChannelName ""
        // with callId "c1" joins channel "c1".
        String channelName = TextUtils.isEmpty(callResponse.rtcChannelName) ? callResponse.callId :
                callResponse.rtcChannelName;
        // The caller joins with the RTC uid the server returned, not the one from init.
        int result = toJoinRtc(callResponse.rtcToken, channelName, callResponse.callerRtcUid);
        if (result != 0) {
            ALog.e(TAG, "groupCall result, join rtc error. " + result);
            notifyResultFailed(1, observer, callResult, result,
                    30004);
        } else {
            notifyResult(1, observer, callResult);
        }
    }

    private void updateAndNotifyOuter(GroupTypeMsg typeMsg) {
        ALog.d(TAG, new ParameterMap("updateAndNotifyOuter").append("typeMsg", typeMsg).append(
                "currentState", currentState).append("currentGroupCallInfo", currentGroupCallInfo).toValue());
        // Messages arriving before init or after release are ignored.
        if (checkParamFailed()) {
            ALog.e(TAG, "NEGroup was not init.");
            return;
        }
        if (typeMsg == null) {
            return;
        }

        // filter messages that don't belong to the current call, except invitations
        if (typeMsg.type != 1 && (currentGroupCallInfo == null ||  !TextUtils.equals(typeMsg.callId, currentGroupCallInfo.callId))
        ) {
            ALog.w(TAG, "filter");
            return;
        }

        // Type 1 is an invitation, type 2 a member change and type 3 a hangup; other types fall
        // through unhandled.
        if (typeMsg.type == 1) {    // for callee
            NEGroupCallInfo info = typeMsg.toNEGroupCallInfo();
            long currentTime = System.currentTimeMillis();
            // timeout is in seconds and inviteTimestamp in milliseconds. With timeout 30 and an
            // invite sent 40 s ago, 40000 > 30000, so it is dropped without reply.
            if (currentTime - info.inviteTimestamp > info.timeout * 1000L) {
                ALog.w(TAG, "The invitation was timeout.");
                return;
            }
            if (currentGroupCallInfo != null && TextUtils.equals(currentGroupCallInfo.callId, typeMsg.callId)) {
                ALog.w(TAG, "filter repeated invite msg.");
                return;
            }
            // Busy in this group call or in the one-to-one NERTCVideoCall: a hangup is sent for
            // the new callId. The current call is kept, since hangupInner resets only on a
            // matching callId.
            if (currentState != 0 || NERTCVideoCall.sharedInstance().getCurrentState() != 0) {
                String reason = "busy";
                GroupHangupParam param = new GroupHangupParam(typeMsg.callId, reason);
                hangupInner(param, null, true);
                return;
            }
            if (extension != null) {
                extension.doReceiveCallAction();
            } else {
                isCalledByInvitor = true;
            }
            // The invitation becomes the current call in ringing state 1; groupAccept requires
            // exactly this state.
            currentGroupCallInfo = info;
            currentState = 1;
            // Rings for timeout seconds, for example 30 becomes 30000 ms. Ticks stop the timer
            // once the call is accepted (3) or idle (0), and finishing hangs up with reason
            // "timeout".
            timer.start(info.callId, currentGroupCallInfo.timeout * 1000L, new NECountDownTimer.TimerNotify() {
                @Override
                public void onTick(String callId, long restTime) {
                    if (currentState == 3 || currentState == 0) {
                        timer.cancel();
                    }
                }

                @Override
                public void onFinish() {
                    GroupCallHangupEvent event = new GroupCallHangupEvent(currentGroupCallInfo.callId);
                    event.reason = "timeout";
                    handleHangup(event);
                }
            });
            NEGroupCallbackMgr.instance().onReceiveGroupInvitation(currentGroupCallInfo);
        } else if (typeMsg.type == 2 && currentGroupCallInfo != null && currentState != 0) {
            List<GroupCallMember> updateUserList = typeMsg.toUpdateUserList();
            if (updateUserList == null || updateUserList.isEmpty()) {
                ALog.w(TAG, "Receive onMemberChanged notification, but the userList is null or empty.");
                return;
            }
            // The local user is found through equals against a member built from currentAccId
            // alone.
            int index = updateUserList.indexOf(new GroupCallMember(currentAccId));
            GroupCallMember self = index >= 0 ? updateUserList.get(index) : null;
            if (self != null) {
                // Before acceptance, and unless the reason is "timeout", the local user's own
                // state 2 or 3 in the update ends the local call as "peerAccept" or "peerReject".
                if (currentState != 3 && !TextUtils.equals(self.reason, "timeout")) {
                    if (self.state == 2) {
                        GroupCallHangupEvent event = new GroupCallHangupEvent(typeMsg.callId);
                        event.reason = "peerAccept";
                        handleHangup(event);
                        return;
                    }
                    if (self.state == 3) {
                        GroupCallHangupEvent event = new GroupCallHangupEvent(typeMsg.callId);
                        event.reason = "peerReject";
                        handleHangup(event);
                        return;
                    }
                }
                // Once accepted, a state of 3 for the local user ends the call with the reason the
                // server gave.
                if (self.state == 3) {
                    GroupCallHangupEvent event = new GroupCallHangupEvent(typeMsg.callId);
                    event.reason = self.reason;
                    handleHangup(event);
                    return;
                }
            }

            List<GroupCallMember> updateStateEntityList = new ArrayList<>();
            List<GroupCallMember> onChangedUserList = currentGroupCallInfo.memberList;
            if (onChangedUserList != null && !onChangedUserList.isEmpty()) {
                // Positions are looked up in a copy, while additions and removals go to the live
                // list. The copy holds the same member objects, so updating localUser below also
                // updates the current call's member.
                List<GroupCallMember> userListBak = new ArrayList<>(currentGroupCallInfo.memberList);
                for (GroupCallMember user : updateUserList) {
                    // State 4 entries change nothing locally and are also left out of the
                    // onMemberChanged list below.
                    if (user.state == 4) {
                        updateStateEntityList.add(user);
                        continue;
                    }
                    int pos = userListBak.indexOf(user);
                    // Unknown members are added unless their state is 3. An unknown member with
                    // state 3 reaches remove, which finds nothing. For example, members [A, B]
                    // with update [B:3, C:1] become [A, C].
                    if (pos < 0 && user.state != 3) {
                        currentGroupCallInfo.memberList.add(user);
                        continue;
                    }
                    if (user.state == 3) {
                        currentGroupCallInfo.memberList.remove(user);
                        continue;
                    }
                    GroupCallMember localUser = userListBak.get(pos);
                    localUser.state = user.state;
                    localUser.uid = user.uid;
                    localUser.action = user.action;
                    localUser.reason = user.reason;
                }
            }
            // Listeners get the update list minus state 4 entries, and are not called when nothing
            // is left.
            updateUserList.removeAll(updateStateEntityList);
            if (!updateUserList.isEmpty()) {
                NEGroupCallbackMgr.instance().onMemberChanged(typeMsg.callId, updateUserList);
            }
        } else if (typeMsg.type == 3) {
            // A server hangup message is handled like a local hangup event: listeners are told,
            // then the call resets, whatever the current state.
            handleHangup(typeMsg.toHangupEvent());
        }
    }
}
