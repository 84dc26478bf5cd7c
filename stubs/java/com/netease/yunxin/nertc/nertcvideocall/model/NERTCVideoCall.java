package com.netease.yunxin.nertc.nertcvideocall.model;

/**
 * Stand-in for the one-to-one call kit: its call state (0 idle, 1 calling out, 2 called), which
 * the RTC extension sets.
 */
public class NERTCVideoCall {
    private static final NERTCVideoCall INSTANCE = new NERTCVideoCall();
    private volatile int currentState;

    public static NERTCVideoCall sharedInstance() {
        return INSTANCE;
    }

    public int getCurrentState() {
        return currentState;
    }

    void setCurrentState(int state) {
        currentState = state;
    }
}
