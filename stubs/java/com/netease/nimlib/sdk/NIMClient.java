package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's entry point (the SDK and its cloud can't be had here): hands out one
 * in-process instance of each service class, and keeps the account logged in here.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static volatile String currentAccount;

    private NIMClient() {
    }

    /**
     * Logs this process in as that account: notifications sent to it arrive here.
     */
    public static void login(String account, String name) {
        currentAccount = account;
        getService(UserService.class).saveUserInfo(account, name);
    }

    public static String getCurrentAccount() {
        return currentAccount;
    }

    public static synchronized <T> T getService(Class<T> serviceClass) {
        Object service = services.get(serviceClass);
        if (service == null) {
            try {
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no service " + serviceClass.getName(), e);
            }
            services.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }
}
