package com.netease.nimlib.sdk.msg;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM SDK's message observers: registered observers hear each event on the main
 * thread; a custom notification only when it is sent to the account logged in here.
 */
public class MsgServiceObserve {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Observer<IMMessage>> statusObservers = new ArrayList<>();
    private final List<Observer<AttachmentProgress>> progressObservers = new ArrayList<>();
    private final List<Observer<CustomNotification>> notificationObservers = new ArrayList<>();

    public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
        config(statusObservers, observer, register);
    }

    public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
        config(progressObservers, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        config(notificationObservers, observer, register);
    }

    void notifyCustomNotification(CustomNotification notification) {
        // Only notifications that MsgService hands over in this same process can arrive here, and
        // only when their session id equals the account logged in through NIMClient; unlike the IM
        // SDK, which also receives notifications from other devices through its servers.
        if (notification.getSessionId() != null && notification.getSessionId().equals(NIMClient.getCurrentAccount())) {
            post(notificationObservers, notification);
        }
    }

    void notifyMsgStatus(IMMessage message) {
        post(statusObservers, message);
    }

    void notifyAttachmentProgress(AttachmentProgress progress) {
        post(progressObservers, progress);
    }

    private <T> void config(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        synchronized (observers) {
            observers.remove(observer);
            if (register) {
                observers.add(observer);
            }
        }
    }

    private <T> void post(final List<Observer<T>> observers, final T event) {
        mainHandler.post(() -> {
            List<Observer<T>> copy;
            synchronized (observers) {
                copy = new ArrayList<>(observers);
            }
            for (Observer<T> observer : copy) {
                observer.onEvent(event);
            }
        });
    }
}
