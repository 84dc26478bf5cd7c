package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Stand-in for the IM SDK's message service: downloads an attachment from its URL (file:, or http:
 * on this machine) to its save path on a background thread, reporting progress and then the
 * transferred or fail status to MsgServiceObserve's observers. An aborted download stops silently
 * and leaves no file. Custom notifications reach the account they are sent to when it is logged in
 * here.
 */
public class MsgService {

    public void sendCustomNotification(CustomNotification notification) {
        NIMClient.getService(MsgServiceObserve.class).notifyCustomNotification(notification);
    }

    public AbortableFuture downloadAttachment(final IMMessage message, boolean thumb) {
        final FileAttachment attachment = message.getAttachment();
        final MsgServiceObserve observe = NIMClient.getService(MsgServiceObserve.class);
        final Download download = new Download();
        message.setAttachStatus(AttachStatusEnum.transferring);
        new Thread(() -> {
            File target = new File(attachment.getPathForSave());
            try {
                URLConnection connection = new URL(attachment.getUrl()).openConnection();
                long total = connection.getContentLengthLong();
                if (total < 0) {
                    total = attachment.getSize();
                }
                target.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int length;
                    while ((length = in.read(buffer)) != -1 && !download.aborted) {
                        out.write(buffer, 0, length);
                        done += length;
                        observe.notifyAttachmentProgress(new AttachmentProgress(done, total));
                    }
                }
                if (download.aborted) {
                    target.delete();
                    return;
                }
                attachment.setPath(target.getPath());
                message.setAttachStatus(AttachStatusEnum.transferred);
            } catch (IOException e) {
                target.delete();
                message.setAttachStatus(AttachStatusEnum.fail);
            }
            observe.notifyMsgStatus(message);
        }, "nim-download").start();
        return download;
    }

    /**
     * Abort returns at once; the copy stops after the read in progress.
     */
    private static class Download implements AbortableFuture {
        volatile boolean aborted;

        @Override
        public boolean abort() {
            aborted = true;
            return true;
        }
    }
}
