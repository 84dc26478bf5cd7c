package com.netease.nimlib.sdk;

/**
 * Stand-in for the IM SDK's handle on a running transfer.
 */
public interface AbortableFuture {
    boolean abort();
}
