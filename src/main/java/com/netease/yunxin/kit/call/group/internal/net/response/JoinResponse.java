/*
 * Everything UpdateResponse carries, plus the call's extra info, modes and group.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

public class JoinResponse extends UpdateResponse {
    public String extraInfo;
    public int inviteMode;
    public int joinMode;
    public String groupId;
    public int groupType;
}
