package com.netease.yunxin.kit.call;

/**
 * Receives the result of one group-call action, on the main thread.
 */
public interface NEResultObserver<T> {
    void onResult(T result);
}
