package com.netease.yunxin.nertc.nertcvideocall.model.impl;

/**
 * Stand-in for the RTC engine's callback: a join's result (0 joined) and a lost connection.
 */
public class NERtcCallbackExTemp {

    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
    }

    public void onDisconnect(int reason) {
    }
}
