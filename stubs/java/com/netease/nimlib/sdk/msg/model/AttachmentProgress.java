package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the IM SDK's transfer progress event: bytes done of the total.
 */
public class AttachmentProgress {
    private final long transferred;
    private final long total;

    public AttachmentProgress(long transferred, long total) {
        this.transferred = transferred;
        this.total = total;
    }

    public long getTransferred() {
        return transferred;
    }

    public long getTotal() {
        return total;
    }
}
