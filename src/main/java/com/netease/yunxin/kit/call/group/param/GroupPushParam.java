/*
 * The push mode, text, title and payload map of an invitation's push. The fields stay public and
 * can be changed after construction; Gson writes them, payload included, whenever a CallRequest
 * carries this object.
 */
package com.netease.yunxin.kit.call.group.param;

import java.util.Map;

/**
 * The push that an invitation carries.
 */
public class GroupPushParam {
    public int pushMode;
    public String pushContent;
    public String pushTitle;
    public Map<String, Object> pushPayload;

    public GroupPushParam(int pushMode, String pushContent, String pushTitle, Map<String, Object> pushPayload) {
        this.pushMode = pushMode;
        this.pushContent = pushContent;
        this.pushTitle = pushTitle;
        this.pushPayload = pushPayload;
    }
}
