package com.netease.nimlib.sdk.msg.model;

/**
 * Stand-in for the IM SDK's custom notification: app-defined content sent to one account.
 */
public class CustomNotification {
    private String sessionId;
    private String content;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
