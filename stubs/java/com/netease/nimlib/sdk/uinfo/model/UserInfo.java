package com.netease.nimlib.sdk.uinfo.model;

/**
 * Stand-in for the IM SDK's user profile.
 */
public class UserInfo {
    private final String name;

    public UserInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
