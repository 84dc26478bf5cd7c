package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's event observer; events arrive on the main thread.
 */
public interface Observer<T> {
    void onEvent(T event);
}
