package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's user service: the profiles known in this process (the logged-in
 * account's among them), or null for an unknown account.
 */
public class UserService {
    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();

    public UserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account);
    }

    public void saveUserInfo(String account, String name) {
        users.put(account, new UserInfo(name));
    }
}
