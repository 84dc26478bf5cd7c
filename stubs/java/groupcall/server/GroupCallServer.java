package groupcall.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the group-call kit's signalling server (it can't be had here): an HTTP server on
 * 127.0.0.1 that keeps calls in memory and answers the kit's call, invite, join, update (accept,
 * reject, leave), queryCallInfo and queryMembers requests from that state. It sends the
 * invitation (type 1), member-change (2) and hangup (3) notifications to the accounts concerned
 * through the IM SDK's custom notifications. A call ends when nobody is left in it, or one member
 * with nobody ringing; an ended call can still be queried. start() takes a free port and points the "groupcall.server" setting at it.
 */
public class GroupCallServer {
    public static final int BAD_REQUEST = 400;
    public static final int NOT_A_MEMBER = 403;
    public static final int CALL_NOT_FOUND = 404;
    public static final int CALL_EXISTS = 409;
    private static final int INVITED = 1;
    private static final int IN_CALL = 2;
    private static final int GONE = 3;

    private final Gson gson = new Gson();
    private final Map<String, Call> calls = new HashMap<>();
    private final HttpServer http;

    private GroupCallServer(HttpServer http) {
        this.http = http;
    }

    public static GroupCallServer start() throws IOException {
        // Listens only on the loopback address, at a free port the system picks, so only clients
        // on this machine can reach it, and only after start() has set the groupcall.server
        // property to that port.
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        GroupCallServer server = new GroupCallServer(http);
        http.createContext("/", server::handle);
        http.start();
        System.setProperty("groupcall.server", "http://127.0.0.1:" + http.getAddress().getPort());
        return server;
    }

    public void stop() {
        http.stop(0);
        System.clearProperty("groupcall.server");
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject request = JsonParser.parseReader(reader).getAsJsonObject();
            synchronized (calls) {
                answer = answer(exchange.getRequestURI().getPath(), request);
            }
        } catch (RuntimeException e) {
            answer = result(BAD_REQUEST);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Every answer goes out with HTTP status 200, even for a body that fails to parse, where
        // the failure shows only as dataCode 400 in the JSON; so, unlike the server that
        // BaseResponse describes, this stub never answers with another HTTP status.
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(String path, JsonObject request) {
        String callId = string(request, "callId");
        String accId = string(request, "accId");
        if ("/call".equals(path)) {
            return call(request, callId == null || callId.isEmpty() ? UUID.randomUUID().toString() : callId, accId);
        }
        Call call = calls.get(callId);
        if (call == null || call.ended && !path.startsWith("/query")) {
            return result(CALL_NOT_FOUND);
        }
        Member member = call.members.get(accId);
        switch (path) {
            case "/invite":
                if (member == null || member.state != IN_CALL) {
                    return result(NOT_A_MEMBER);
                }
                invite(call, accId, request.getAsJsonArray("calleeList"));
                return result(0);
            case "/join":
                member = new Member(accId, request.get("rtcUid").getAsLong(), IN_CALL, "join");
                call.members.put(accId, member);
                notifyMembers(call, accId, Collections.singletonList(member));
                return withUsers(describe(call), call, true);
            case "/update":
                return update(call, member, request);
            case "/queryCallInfo":
                return describe(call);
            case "/queryMembers":
                JsonObject answer = withUsers(result(0), call, false);
                answer.addProperty("callId", call.callId);
                answer.addProperty("callerAccId", call.callerAccId);
                answer.addProperty("callerRtcUid", call.callerRtcUid);
                answer.addProperty("callerState", call.members.get(call.callerAccId).state);
                return answer;
            default:
                return result(BAD_REQUEST);
        }
    }

    private JsonObject call(JsonObject request, String callId, String accId) {
        if (calls.containsKey(callId)) {
            return result(CALL_EXISTS);
        }
        Call call = gson.fromJson(request, Call.class);
        call.callId = callId;
        call.callerAccId = accId;
        call.callerRtcUid = request.get("rtcUid").getAsLong();
        call.startTimestamp = System.currentTimeMillis();
        call.rtcChannelName = "channel-" + callId;
        call.rtcToken = UUID.randomUUID().toString();
        if (call.timeout <= 0) {
            call.timeout = 30;
        }
        call.members.put(accId, new Member(accId, call.callerRtcUid, IN_CALL, "call"));
        calls.put(callId, call);
        invite(call, accId, request.getAsJsonArray("calleeList"));
        return describe(call);
    }

    private void invite(Call call, String from, JsonArray callees) {
        List<Member> invited = new ArrayList<>();
        for (JsonElement callee : callees) {
            Member member = call.members.get(callee.getAsString());
            if (member == null || member.state == GONE) {
                member = new Member(callee.getAsString(), 0, INVITED, "invite");
                call.members.put(member.accId, member);
                invited.add(member);
            }
        }
        JsonObject invitation = describe(call);
        invitation.remove("rtcToken");
        invitation.add("memberList", gson.toJsonTree(active(call)));
        invitation.addProperty("inviteTimestamp", System.currentTimeMillis());
        for (Member member : invited) {
            send(member.accId, 1, call.callId, invitation);
        }
        notifyMembers(call, from, invited);
    }

    private JsonObject update(Call call, Member member, JsonObject request) {
        if (member == null || member.state == GONE) {
            return result(NOT_A_MEMBER);
        }
        String action = string(request, "action");
        if ("accept".equals(action)) {
            member.state = IN_CALL;
            member.uid = request.get("rtcUid").getAsLong();
        } else if ("reject".equals(action) || "leave".equals(action)) {
            member.state = GONE;
            member.reason = string(request, "reason");
        } else {
            return result(BAD_REQUEST);
        }
        member.action = action;
        notifyMembers(call, member.accId, Collections.singletonList(member));
        JsonObject answer = withUsers(describe(call), call, true);
        int inCall = 0;
        int ringing = 0;
        for (Member each : call.members.values()) {
            inCall += each.state == IN_CALL ? 1 : 0;
            ringing += each.state == INVITED ? 1 : 0;
        }
        if (inCall == 0 || inCall == 1 && ringing == 0) {
            JsonObject hangup = new JsonObject();
            hangup.addProperty("reason", "callEnded");
            for (Member each : active(call)) {
                send(each.accId, 3, call.callId, hangup);
            }
            call.ended = true;
        }
        return answer;
    }

    /**
     * Tells the members still in the call or ringing, but for the one who acted and the changed
     * ones, about the changed members.
     */
    private void notifyMembers(Call call, String actor, List<Member> changed) {
        if (changed.isEmpty()) {
            return;
        }
        JsonObject change = new JsonObject();
        change.add("userList", gson.toJsonTree(changed));
        for (Member each : active(call)) {
            if (!each.accId.equals(actor) && !changed.contains(each)) {
                send(each.accId, 2, call.callId, change);
            }
        }
    }

    private void send(String accId, int type, String callId, JsonObject body) {
        JsonObject content = body.deepCopy();
        content.addProperty("kit", "NEGroupCall");
        content.addProperty("type", type);
        content.addProperty("callId", callId);
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accId);
        notification.setContent(gson.toJson(content));
        NIMClient.getService(MsgService.class).sendCustomNotification(notification);
    }

    private List<Member> active(Call call) {
        List<Member> active = new ArrayList<>();
        for (Member each : call.members.values()) {
            if (each.state == INVITED || each.state == IN_CALL) {
                active.add(each);
            }
        }
        return active;
    }

    private JsonObject describe(Call call) {
        JsonObject answer = gson.toJsonTree(call).getAsJsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("dataCode", 0);
        return answer;
    }

    /**
     * Adds the members: those in the call or ringing, or all but the caller.
     */
    private JsonObject withUsers(JsonObject answer, Call call, boolean activeOnly) {
        List<Member> users = activeOnly ? active(call) : new ArrayList<>(call.members.values());
        if (!activeOnly) {
            users.remove(call.members.get(call.callerAccId));
        }
        answer.add("userList", gson.toJsonTree(users));
        return answer;
    }

    private static JsonObject result(int dataCode) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("dataCode", dataCode);
        return answer;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static class Call {
        String callId;
        String callerAccId;
        long callerRtcUid;
        String groupId;
        int groupType;
        int inviteMode;
        int joinMode;
        String extraInfo;
        long timeout;
        long startTimestamp;
        String rtcChannelName;
        String rtcToken;
        transient boolean ended;
        transient Map<String, Member> members = new LinkedHashMap<>();
    }

    private static class Member {
        String accId;
        long uid;
        int state;
        String action;
        String reason;

        Member(String accId, long uid, int state, String action) {
            this.accId = accId;
            this.uid = uid;
            this.state = state;
            this.action = action;
        }
    }
}
