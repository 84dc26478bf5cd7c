/*
 * Recognises and unpacks the kit's notification content. kitObject gates everything on the "kit"
 * marker, parse() then reads type and callId and keeps the JSON object, and the to* methods read
 * that kept object through Gson. The to* methods therefore rely on an earlier parse() having read
 * type and callId; until then content is null.
 */
package com.netease.yunxin.kit.call.group.internal;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.netease.yunxin.kit.call.group.GroupCallHangupEvent;
import com.netease.yunxin.kit.call.group.GroupCallMember;
import com.netease.yunxin.kit.call.group.NEGroupCallInfo;

import java.util.List;

/**
 * The kit's custom-notification content, a JSON object marked {"kit": "NEGroupCall"} with a type
 * and a callId: 1 an invitation carrying the call's NEGroupCallInfo fields, 2 a member change
 * carrying "userList", 3 a hangup carrying "reason".
 */
public class GroupTypeMsg {
    public static final String KIT = "NEGroupCall";
    private static final Gson GSON = new Gson();

    public int type;
    public String callId;
    private JsonObject content;

    /**
     * True only for a JSON object whose "kit" field is the string NEGroupCall.
     */
    public static boolean ifMsgFromKit(String content) {
        return kitObject(content) != null;
    }

    private static JsonObject kitObject(String content) {
        try {
            // Malformed text makes the parser throw, and the catch below turns that into null.
            JsonElement element = JsonParser.parseString(content);
            if (element.isJsonObject()) {
                JsonElement kit = element.getAsJsonObject().get("kit");
                if (kit != null && kit.isJsonPrimitive() && KIT.equals(kit.getAsString())) {
                    return element.getAsJsonObject();
                }
            }
        } catch (RuntimeException e) {
            // not JSON
        }
        return null;
    }

    /**
     * False for content that is not the kit's, or has no known type or no callId.
     */
    public boolean parse(String msg) {
        JsonObject object = msg == null ? null : kitObject(msg);
        if (object == null || !object.has("type") || !object.has("callId")) {
            return false;
        }
        try {
            // A value that cannot be read as an int or a string throws here and turns into false.
            type = object.get("type").getAsInt();
            callId = object.get("callId").getAsString();
        } catch (RuntimeException e) {
            return false;
        }
        // Kept before the range check, so a false for an unknown type still leaves the object
        // readable.
        content = object;
        // For example, type 4 with a callId fills type and callId but returns false.
        return type >= 1 && type <= 3;
    }

    public NEGroupCallInfo toNEGroupCallInfo() {
        // Gson copies the fields whose names match NEGroupCallInfo and skips "kit", "type" and any
        // other unknown fields.
        return GSON.fromJson(content, NEGroupCallInfo.class);
    }

    public List<GroupCallMember> toUpdateUserList() {
        // The TypeToken keeps the element type, so each entry becomes a GroupCallMember; a missing
        // "userList" gives null.
        return GSON.fromJson(content.get("userList"), new TypeToken<List<GroupCallMember>>() {
        }.getType());
    }

    public GroupCallHangupEvent toHangupEvent() {
        GroupCallHangupEvent event = new GroupCallHangupEvent(callId);
        JsonElement reason = content.get("reason");
        // A missing or JSON-null reason leaves event.reason null.
        event.reason = reason == null || reason.isJsonNull() ? null : reason.getAsString();
        return event;
    }

    @Override
    public String toString() {
        return String.valueOf(content);
    }
}
