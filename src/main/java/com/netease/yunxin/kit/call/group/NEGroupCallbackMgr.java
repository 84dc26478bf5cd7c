/*
 * Keeps the two listener lists for the whole process in one eagerly created instance. The add
 * methods ignore null and any listener already in the list by equals, so each listener gets each
 * event once. Each dispatch loops over a copy of its list, in the order the listeners were added,
 * so a listener may add or remove listeners from inside its callback without breaking the loop.
 */
package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.result.BaseActionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands invitations to the incoming receivers, and member changes, hangups and local actions to the
 * action observers.
 */
public class NEGroupCallbackMgr {
    private static final NEGroupCallbackMgr INSTANCE = new NEGroupCallbackMgr();
    private final List<NEGroupCallActionObserver> actionObservers = new ArrayList<>();
    private final List<NEGroupIncomingCallReceiver> incomingReceivers = new ArrayList<>();

    private NEGroupCallbackMgr() {
    }

    public static NEGroupCallbackMgr instance() {
        return INSTANCE;
    }

    public void addCallActionObserver(NEGroupCallActionObserver observer) {
        // Adding the same observer twice leaves a single entry.
        if (observer != null && !actionObservers.contains(observer)) {
            actionObservers.add(observer);
        }
    }

    public void removeCallActionObserver(NEGroupCallActionObserver observer) {
        // Removing an observer that was never added changes nothing.
        actionObservers.remove(observer);
    }

    public void addIncomingCallReceiver(NEGroupIncomingCallReceiver receiver) {
        if (receiver != null && !incomingReceivers.contains(receiver)) {
            incomingReceivers.add(receiver);
        }
    }

    public void removeIncomingCallReceiver(NEGroupIncomingCallReceiver receiver) {
        incomingReceivers.remove(receiver);
    }

    public void onReceiveGroupInvitation(NEGroupCallInfo info) {
        // A receiver removed during this loop still gets the current invitation, because the copy
        // was taken first.
        for (NEGroupIncomingCallReceiver receiver : new ArrayList<>(incomingReceivers)) {
            receiver.onReceiveGroupInvitation(info);
        }
    }

    public void onMemberChanged(String callId, List<GroupCallMember> userList) {
        for (NEGroupCallActionObserver observer : new ArrayList<>(actionObservers)) {
            observer.onMemberChanged(callId, userList);
        }
    }

    public void onGroupCallHangup(GroupCallHangupEvent event) {
        for (NEGroupCallActionObserver observer : new ArrayList<>(actionObservers)) {
            observer.onGroupCallHangup(event);
        }
    }

    public void onLocalAction(int actionId, BaseActionResult result) {
        for (NEGroupCallActionObserver observer : new ArrayList<>(actionObservers)) {
            observer.onLocalAction(actionId, result);
        }
    }
}
