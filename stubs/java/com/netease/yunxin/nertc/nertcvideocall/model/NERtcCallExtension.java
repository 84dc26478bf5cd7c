package com.netease.yunxin.nertc.nertcvideocall.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the default RTC extension and its media engine (no media here): joins and leaves
 * channels kept in memory, reports each join through NERtcCallbackProxyMgr on the main thread, and
 * keeps NERTCVideoCall's state.
 */
public class NERtcCallExtension extends CallExtension {
    /** A channel name or token was missing. */
    public static final int ERR_INVALID_PARAM = 30401;
    /** This uid is already in that channel. */
    public static final int ERR_UID_IN_CHANNEL = 30402;
    private static final Map<String, Set<Long>> CHANNELS = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private String channelName;
    private long uid;

    @Override
    public void doCallOutAction() {
        NERTCVideoCall.sharedInstance().setCurrentState(1);
    }

    @Override
    public void doReceiveCallAction() {
        NERTCVideoCall.sharedInstance().setCurrentState(2);
    }

    @Override
    public void doResetCallStateAction() {
        NERTCVideoCall.sharedInstance().setCurrentState(0);
    }

    @Override
    public int toJoinChannel(String token, String channelName, final long uid) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_PARAM;
        }
        synchronized (CHANNELS) {
            Set<Long> uids = CHANNELS.get(channelName);
            if (uids == null) {
                uids = new HashSet<>();
                CHANNELS.put(channelName, uids);
            }
            if (!uids.add(uid)) {
                return ERR_UID_IN_CHANNEL;
            }
        }
        toLeaveChannel();
        this.channelName = channelName;
        this.uid = uid;
        final long channelId = channelName.hashCode();
        main.post(() -> NERtcCallbackProxyMgr.getInstance().onJoinChannel(0, channelId, 0, uid));
        return 0;
    }

    @Override
    public void toLeaveChannel() {
        if (channelName == null) {
            return;
        }
        synchronized (CHANNELS) {
            Set<Long> uids = CHANNELS.get(channelName);
            uids.remove(uid);
            if (uids.isEmpty()) {
                CHANNELS.remove(channelName);
            }
        }
        channelName = null;
    }
}
