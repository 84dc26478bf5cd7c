/*
 * Runs the group call implementation end to end against a local GroupCallServer started for each
 * test, with the IM client logged in as alice, RTC uid 1001. Other participants are played by
 * peer, which sends requests through NEGroupCallNetCore as those clients would. The registered
 * receiver and observer append invitations, member changes, hangups and local action ids to lists
 * the tests poll; waitFor and await sleep in real time and idle the main looper, since results can
 * come from outside it. Checked data codes are 0 on success, 30001 to 30005 for refused or failed
 * actions, and 404 for an unknown call.
 */
package com.netease.yunxin.kit.call.group.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.yunxin.kit.call.NEResultObserver;
import com.netease.yunxin.kit.call.group.GroupCallHangupEvent;
import com.netease.yunxin.kit.call.group.GroupCallMember;
import com.netease.yunxin.kit.call.group.NEGroupCall;
import com.netease.yunxin.kit.call.group.NEGroupCallActionObserver;
import com.netease.yunxin.kit.call.group.NEGroupCallInfo;
import com.netease.yunxin.kit.call.group.NEGroupIncomingCallReceiver;
import com.netease.yunxin.kit.call.group.internal.net.NEGroupCallNetCore;
import com.netease.yunxin.kit.call.group.internal.net.request.BaseRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.CallRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.QueryMemberRequest;
import com.netease.yunxin.kit.call.group.internal.net.request.UpdateRequest;
import com.netease.yunxin.kit.call.group.internal.net.response.BaseResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.QueryMemberResponse;
import com.netease.yunxin.kit.call.group.internal.net.response.UpdateResponse;
import com.netease.yunxin.kit.call.group.param.GroupAcceptParam;
import com.netease.yunxin.kit.call.group.param.GroupCallParam;
import com.netease.yunxin.kit.call.group.param.GroupConfigParam;
import com.netease.yunxin.kit.call.group.param.GroupHangupParam;
import com.netease.yunxin.kit.call.group.param.GroupInviteParam;
import com.netease.yunxin.kit.call.group.param.GroupJoinParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryCallInfoParam;
import com.netease.yunxin.kit.call.group.param.GroupQueryMembersParam;
import com.netease.yunxin.kit.call.group.result.BaseActionResult;
import com.netease.yunxin.kit.call.group.result.GroupAcceptResult;
import com.netease.yunxin.kit.call.group.result.GroupCallResult;
import com.netease.yunxin.kit.call.group.result.GroupJoinResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryCallInfoResult;
import com.netease.yunxin.kit.call.group.result.GroupQueryMembersResult;
import com.netease.yunxin.nertc.nertcvideocall.model.NERtcCallExtension;
import com.netease.yunxin.nertc.nertcvideocall.model.impl.NERtcCallbackProxyMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import groupcall.server.GroupCallServer;

@RunWith(RobolectricTestRunner.class)
public class NEGroupCallImplTest {
    private GroupCallServer server;
    private NEGroupCall call;
    /**
     * JUnit creates a new test instance for each test method, so every test starts with empty
     * lists.
     */
    private final List<NEGroupCallInfo> invitations = new ArrayList<>();
    private final List<GroupCallMember> changes = new ArrayList<>();
    private final List<GroupCallHangupEvent> hangups = new ArrayList<>();
    private final List<Integer> actions = new ArrayList<>();
    /**
     * Every incoming invitation is appended to invitations.
     */
    private final NEGroupIncomingCallReceiver receiver = invitations::add;
    private final NEGroupCallActionObserver observer = new NEGroupCallActionObserver() {
        @Override
        public void onMemberChanged(String callId, List<GroupCallMember> userList) {
            // Changed members are kept in arrival order, so member(changes, ...) finds the first
            // report for an account.
            changes.addAll(userList);
        }

        @Override
        public void onGroupCallHangup(GroupCallHangupEvent event) {
            hangups.add(event);
        }

        @Override
        public void onLocalAction(int actionId, BaseActionResult result) {
            actions.add(actionId);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, while the NEGroupCall instance is shared across tests, as
        // the assertSame below shows, so it is initialised again here.
        server = GroupCallServer.start();
        NIMClient.login("alice", "Alice");
        call = NEGroupCall.instance();
        call.init(new GroupConfigParam("app-key", "alice", 1001));
        call.configGroupIncomingReceiver(receiver, true);
        call.configGroupActionObserver(observer, true);
    }

    @After
    public void tearDown() {
        // The receiver and observer are unregistered before release because the call object
        // outlives this test instance and its lists.
        call.configGroupIncomingReceiver(receiver, false);
        call.configGroupActionObserver(observer, false);
        call.release();
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 10_000_000_000 ns is a ten-second deadline; a condition still false then fails with
        // "timed out".
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            // Each round sleeps 5 ms of real time and then runs whatever the main looper has
            // queued, so callbacks posted from other threads get delivered.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Hands the action an observer that collects results and returns the first once any arrives;
     * later results are ignored.
     */
    private static <T> T await(Consumer<NEResultObserver<T>> action) throws InterruptedException {
        List<T> results = new ArrayList<>();
        action.accept(results::add);
        waitFor(() -> !results.isEmpty());
        return results.get(0);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BaseActionResult act(Consumer<NEResultObserver> action) throws InterruptedException {
        // Raw casts let one helper take actions whose observers carry different result types and
        // read the shared BaseActionResult fields such as dataCode and code.
        return (BaseActionResult) await((Consumer) action);
    }

    /** The peer's side: a request to the server as another client sends it. */
    private static <T extends BaseResponse> T peer(BaseRequest request, Class<T> type) throws InterruptedException {
        // Fails the test unless the server reports success, so callers can use the response fields
        // directly.
        T response = await(observer -> NEGroupCallNetCore.sendRequest(request, type, observer));
        assertTrue(response.isSuccessfull());
        return response;
    }

    private static GroupCallMember member(List<GroupCallMember> members, String accId) {
        // Looks a member up with a GroupCallMember built from the accId alone, relying on equality
        // by account; a missing account makes indexOf return -1 and get throw.
        return members.get(members.indexOf(new GroupCallMember(accId)));
    }

    private void peerCallsAlice(String callId, long timeout) throws InterruptedException {
        // bob, uid 2002, calls alice and carol with extra info "hi"; the timeout is in seconds, as
        // anUnansweredInvitationTimesOut shows with 2.
        peer(new CallRequest(callId, "bob", 2002, Arrays.asList("alice", "carol"), "hi", timeout), UpdateResponse.class);
        waitFor(() -> !invitations.isEmpty());
    }

    @Test
    public void placeACallThePeerAcceptsInviteQueryAndLeave() throws Exception {
        // instance() hands back the same object every time.
        assertSame(call, NEGroupCall.instance());
        GroupCallParam param = new GroupCallParam("c1", Arrays.asList("bob", "carol"));
        param.extraInfo = "meeting";
        GroupCallResult placed = await(o -> call.groupCall(param, o));
        // dataCode 0 marks success, and the caller's RTC uid is alice's 1001.
        assertEquals(0, placed.dataCode);
        assertEquals(1001, placed.callerRtcUid);
        // Three members: alice as caller plus the two invitees.
        assertEquals(3, call.currentGroupCallInfo().memberList.size());

        // bob accepts through the server directly; its reply already lists alice with uid 1001.
        UpdateResponse accepted = peer(new UpdateRequest("c1", "bob", 2002, "accept", null), UpdateResponse.class);
        assertEquals(1001, member(accepted.userList, "alice").uid);
        waitFor(() -> !changes.isEmpty());
        // The observer reports bob at state 2 after his accept, and alice's call info now carries
        // his uid 2002.
        assertEquals(2, member(changes, "bob").state);
        assertEquals(2002, member(call.currentGroupCallInfo().memberList, "bob").uid);

        assertEquals(0, act(o -> call.groupInvite(new GroupInviteParam("c1",
                Collections.singletonList("dave")), o)).dataCode);
        GroupQueryCallInfoResult info = await(o -> call.groupQueryCallInfo(new GroupQueryCallInfoParam("c1"), o));
        assertEquals("alice", info.callInfo.callerAccId);
        assertEquals("meeting", info.callInfo.extraInfo);
        // No timeout was set on the call parameter, and the stored call reports 30.
        assertEquals(30, info.callInfo.timeout);
        GroupQueryMembersResult members = await(o -> call.groupQueryMembers(new GroupQueryMembersParam("c1"), o));
        assertEquals("alice", members.caller.accId);
        // The caller and the accepted bob are at state 2, while the just-invited dave is at state
        // 1.
        assertEquals(2, members.caller.state);
        assertEquals(2, member(members.userList, "bob").state);
        assertEquals(1, member(members.userList, "dave").state);

        assertEquals(0, act(o -> call.groupHangup(new GroupHangupParam("c1", "bye"), o)).dataCode);
        // After the hangup result the local call is gone, and bob's query then sees the caller at
        // state 3.
        assertNull(call.currentGroupCallInfo());
        QueryMemberResponse seen = peer(new QueryMemberRequest("c1", "bob"), QueryMemberResponse.class);
        assertEquals(3, seen.callerState);
        // The observer saw at least these local action ids; others may also be present.
        assertTrue(actions.containsAll(Arrays.asList(1, 3, 4, 6, 7)));
    }

    @Test
    public void anInvitationIsAcceptedAndTheCallEndsWhenTheOthersGo() throws Exception {
        // A 30-second invitation from bob arrives through the receiver with its call id, caller
        // and extra info.
        peerCallsAlice("c2", 30);
        NEGroupCallInfo invitation = invitations.get(0);
        assertEquals("c2", invitation.callId);
        assertEquals("bob", invitation.callerAccId);
        assertEquals("hi", invitation.extraInfo);

        GroupAcceptResult accepted = await(o -> call.groupAccept(new GroupAcceptParam("c2"), o));
        assertEquals(0, accepted.dataCode);
        // Accepting gives alice uid 1001 in the returned call info, and the server records her at
        // state 2.
        assertEquals(1001, accepted.callInfo.getRtcUidByAccId("alice"));
        assertEquals(2, member(peer(new QueryMemberRequest("c2", "bob"), QueryMemberResponse.class).userList,
                "alice").state);
        // A second accept for the same call is refused with 30001 and leaves the call in place.
        assertEquals(30001, act(o -> call.groupAccept(new GroupAcceptParam("c2"), o)).dataCode);
        assertEquals("c2", call.currentGroupCallInfo().callId);

        // bob leaves: he is reported at state 3 and dropped from the local member list, but no
        // hangup follows while carol has not answered.
        peer(new UpdateRequest("c2", "bob", 2002, "leave", "bye"), UpdateResponse.class);
        waitFor(() -> !changes.isEmpty());
        assertEquals(3, member(changes, "bob").state);
        assertFalse(call.currentGroupCallInfo().memberList.contains(new GroupCallMember("bob")));
        assertTrue(hangups.isEmpty());
        // Once carol rejects, a hangup with reason "callEnded" ends the local call.
        peer(new UpdateRequest("c2", "carol", 3003, "reject", "no"), UpdateResponse.class);
        waitFor(() -> !hangups.isEmpty());
        assertEquals("callEnded", hangups.get(0).reason);
        assertNull(call.currentGroupCallInfo());
    }

    @Test
    public void aRingingCalleeRejects() throws Exception {
        peerCallsAlice("c3", 30);
        // Hanging up while still ringing is recorded on the server as a reject: state 3, action
        // "reject", reason "no".
        assertEquals(0, act(o -> call.groupHangup(new GroupHangupParam("c3", "no"), o)).dataCode);
        assertNull(call.currentGroupCallInfo());
        GroupCallMember alice = member(peer(new QueryMemberRequest("c3", "bob"),
                QueryMemberResponse.class).userList, "alice");
        assertEquals(3, alice.state);
        assertEquals("reject", alice.action);
        assertEquals("no", alice.reason);
    }

    @Test
    public void busyAndExpiredInvitationsAreRefused() throws Exception {
        // alice is now in call c4 with bob, so the invitation to c5 is refused as busy.
        assertEquals(0, act(o -> call.groupCall(new GroupCallParam("c4", Collections.singletonList("bob")), o)).dataCode);
        peer(new CallRequest("c5", "carol", 3003, Collections.singletonList("alice"), null, 30),
                UpdateResponse.class);
        // The refusal is read on the server by polling as carol; InterruptedException is wrapped
        // because BooleanSupplier cannot throw checked exceptions.
        waitFor(() -> {
            try {
                QueryMemberResponse members = peer(new QueryMemberRequest("c5", "carol"), QueryMemberResponse.class);
                return member(members.userList, "alice").state == 3
                        && "busy".equals(member(members.userList, "alice").reason);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The busy invitation never reaches the receiver, and c4 stays current.
        assertTrue(invitations.isEmpty());
        assertEquals("c4", call.currentGroupCallInfo().callId);
        assertEquals(0, act(o -> call.groupHangup(new GroupHangupParam("c4", null), o)).dataCode);

        CustomNotification expired = new CustomNotification();
        expired.setSessionId("alice");
        // inviteTimestamp is 31 seconds old against a 30-second timeout, so the invitation has
        // already expired.
        expired.setContent("{\"kit\":\"NEGroupCall\",\"type\":1,\"callId\":\"old\",\"callerAccId\":\"bob\","
                + "\"timeout\":30,\"inviteTimestamp\":" + (System.currentTimeMillis() - 31_000) + "}");
        // ifMsgFromKit recognises the message by its kit field; the second message has none and is
        // not claimed.
        assertTrue(call.ifMsgFromKit(expired));
        CustomNotification other = new CustomNotification();
        other.setSessionId("alice");
        other.setContent("{\"type\":1,\"callId\":\"x\"}");
        assertFalse(call.ifMsgFromKit(other));
        // Delivering both yields no invitation and no call: the expired one is dropped and the
        // other is not the kit's.
        NIMClient.getService(MsgService.class).sendCustomNotification(expired);
        NIMClient.getService(MsgService.class).sendCustomNotification(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(invitations.isEmpty());
        assertNull(call.currentGroupCallInfo());
    }

    @Test
    public void anUnansweredInvitationTimesOut() throws Exception {
        peerCallsAlice("c6", 2);
        // 1.5 s of simulated time is still inside the 2-second timeout, so no hangup yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(hangups.isEmpty());
        // At 2.1 s the timeout has passed, giving a hangup with reason "timeout" and no current
        // call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("timeout", hangups.get(0).reason);
        assertNull(call.currentGroupCallInfo());
    }

    @Test
    public void joinARunningCall() throws Exception {
        // bob's call invites only carol, so alice enters by joining rather than by accepting an
        // invitation.
        peer(new CallRequest("c7", "bob", 2002, Collections.singletonList("carol"), "x", 30), UpdateResponse.class);
        GroupJoinResult joined = await(o -> call.groupJoin(new GroupJoinParam("c7"), o));
        assertEquals(0, joined.dataCode);
        assertEquals("c7", joined.callInfo.callId);
        assertEquals("x", joined.callInfo.extraInfo);
        // The joined call info maps both bob's uid 2002 and alice's 1001.
        assertEquals(2002, joined.callInfo.getRtcUidByAccId("bob"));
        assertEquals(1001, joined.callInfo.getRtcUidByAccId("alice"));
        assertEquals(2, member(peer(new QueryMemberRequest("c7", "bob"), QueryMemberResponse.class).userList,
                "alice").state);
        // Joining a call already joined is refused with 30001.
        assertEquals(30001, act(o -> call.groupJoin(new GroupJoinParam("c7"), o)).dataCode);
    }

    @Test
    public void rtcJoinFailuresAndDisconnectEndTheCall() throws Exception {
        // another client already holds uid 1001 in the channel the server names for c8
        new NERtcCallExtension().toJoinChannel("token", "channel-c8", 1001);
        // The call then fails with data code 30004, the RTC error passed through as sdkCode, and
        // no call is kept.
        GroupCallResult failed = await(o -> call.groupCall(new GroupCallParam("c8", Collections.singletonList("bob")), o));
        assertEquals(30004, failed.dataCode);
        assertEquals(NERtcCallExtension.ERR_UID_IN_CHANNEL, failed.sdkCode);
        assertNull(call.currentGroupCallInfo());

        assertEquals(0, act(o -> call.groupCall(new GroupCallParam("c9", Collections.singletonList("bob")), o)).dataCode);
        // A join-channel callback with result -1 ends the call locally, and the poll below waits
        // for the server to mark the caller at state 3.
        NERtcCallbackProxyMgr.getInstance().onJoinChannel(-1, 0, 0, 1001);
        assertNull(call.currentGroupCallInfo());
        waitFor(() -> {
            try {
                return peer(new QueryMemberRequest("c9", "bob"), QueryMemberResponse.class).callerState == 3;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });

        assertEquals(0, act(o -> call.groupCall(new GroupCallParam("c10", Collections.singletonList("bob")), o)).dataCode);
        // A disconnect ends the call at once, with the code in the hangup reason, so no waiting is
        // needed.
        NERtcCallbackProxyMgr.getInstance().onDisconnect(7);
        assertEquals("disconnect rtc by code 7", hangups.get(0).reason);
        assertNull(call.currentGroupCallInfo());
    }

    @Test
    public void actionsOutOfStateAreRefused() throws Exception {
        // With no call, inviting gives 30002, hanging up and accepting give 30001, and querying an
        // unknown call gives 404.
        assertEquals(30002, act(o -> call.groupInvite(new GroupInviteParam("c11",
                Collections.singletonList("bob")), o)).dataCode);
        assertEquals(30001, act(o -> call.groupHangup(new GroupHangupParam("c11", null), o)).dataCode);
        assertEquals(30001, act(o -> call.groupAccept(new GroupAcceptParam("c11"), o)).dataCode);
        assertEquals(404, act(o -> call.groupQueryCallInfo(new GroupQueryCallInfoParam("c11"), o)).dataCode);
        assertEquals(0, act(o -> call.groupCall(new GroupCallParam("c12", Collections.singletonList("bob")), o)).dataCode);
        // While c12 is active, starting another call is refused with 30001 and inviting into a
        // different call id gives 30003.
        assertEquals(30001, act(o -> call.groupCall(new GroupCallParam("c13",
                Collections.singletonList("bob")), o)).dataCode);
        assertEquals(30003, act(o -> call.groupInvite(new GroupInviteParam("c13",
                Collections.singletonList("bob")), o)).dataCode);

        // With the server stopped the failure shows in code, not dataCode, as CODE_UNREACHABLE.
        server.stop();
        assertEquals(NEGroupCallNetCore.CODE_UNREACHABLE, act(o -> call.groupQueryMembers(
                new GroupQueryMembersParam("c12"), o)).code);
    }

    @Test
    public void everyActionAnswers30005WhenNotInitialised() throws Exception {
        // After release every action answers through its observer with 30005 and no call is
        // created.
        call.release();
        List<BaseActionResult> results = new ArrayList<>();
        call.groupCall(new GroupCallParam("c", Collections.singletonList("bob")), results::add);
        call.groupInvite(new GroupInviteParam("c", Collections.singletonList("bob")), results::add);
        call.groupJoin(new GroupJoinParam("c"), results::add);
        call.groupHangup(new GroupHangupParam("c", null), results::add);
        call.groupAccept(new GroupAcceptParam("c"), results::add);
        call.groupQueryCallInfo(new GroupQueryCallInfoParam("c"), results::add);
        call.groupQueryMembers(new GroupQueryMembersParam("c"), results::add);
        // All seven results are present right after the calls, so each was delivered without
        // waiting.
        assertEquals(7, results.size());
        for (BaseActionResult result : results) {
            assertEquals(30005, result.dataCode);
        }
        assertNull(call.currentGroupCallInfo());

        // Initialising again makes the same instance usable, and a new call succeeds.
        call.init(new GroupConfigParam("app-key", "alice", 1001));
        assertEquals(0, act(o -> call.groupCall(new GroupCallParam("c14",
                Collections.singletonList("bob")), o)).dataCode);
        assertNotNull(call.currentGroupCallInfo());
    }
}
