package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;

import java.io.Serializable;
import java.util.UUID;

/**
 * Stand-in for the IM SDK's message, here a file message; it travels in an Intent's extras, and
 * copies of one message share its uuid.
 */
public class IMMessage implements Serializable {
    private final String uuid = UUID.randomUUID().toString();
    private final FileAttachment attachment;
    private AttachStatusEnum attachStatus = AttachStatusEnum.def;

    public IMMessage(FileAttachment attachment) {
        this.attachment = attachment;
    }

    public boolean isTheSame(IMMessage other) {
        return other != null && uuid.equals(other.uuid);
    }

    public FileAttachment getAttachment() {
        return attachment;
    }

    public AttachStatusEnum getAttachStatus() {
        return attachStatus;
    }

    public void setAttachStatus(AttachStatusEnum attachStatus) {
        this.attachStatus = attachStatus;
    }
}
