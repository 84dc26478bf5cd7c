package com.netease.yunxin.nertc.nertcvideocall.model;

/**
 * Stand-in for the one-to-one call kit's RTC extension: the hooks a call runs around its RTC
 * channel. toJoinChannel answers 0 when joined.
 */
public abstract class CallExtension {

    public void doCallOutAction() {
    }

    public void doReceiveCallAction() {
    }

    public void doResetCallStateAction() {
    }

    public void beforeJoinChannel() {
    }

    public abstract int toJoinChannel(String token, String channelName, long uid);

    public void afterJoinChannel() {
    }

    public void beforeLeaveChannel() {
    }

    public abstract void toLeaveChannel();

    public void afterLeaveChannel() {
    }
}
