package com.netease.yunxin.kit.call.group;

/**
 * Hears group-call invitations to this account.
 */
public interface NEGroupIncomingCallReceiver {
    void onReceiveGroupInvitation(NEGroupCallInfo info);
}
