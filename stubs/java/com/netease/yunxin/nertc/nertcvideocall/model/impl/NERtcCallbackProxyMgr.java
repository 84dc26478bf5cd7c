package com.netease.yunxin.nertc.nertcvideocall.model.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the one-to-one call kit's RTC callback proxy: the RTC engine's events go to it, and
 * it hands each to every added callback.
 */
public class NERtcCallbackProxyMgr extends NERtcCallbackExTemp {
    private static final NERtcCallbackProxyMgr INSTANCE = new NERtcCallbackProxyMgr();
    private final List<NERtcCallbackExTemp> callbacks = new CopyOnWriteArrayList<>();

    public static NERtcCallbackProxyMgr getInstance() {
        return INSTANCE;
    }

    public void addCallback(NERtcCallbackExTemp callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(NERtcCallbackExTemp callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        for (NERtcCallbackExTemp callback : callbacks) {
            callback.onJoinChannel(result, channelId, elapsed, uid);
        }
    }

    @Override
    public void onDisconnect(int reason) {
        for (NERtcCallbackExTemp callback : callbacks) {
            callback.onDisconnect(reason);
        }
    }
}
