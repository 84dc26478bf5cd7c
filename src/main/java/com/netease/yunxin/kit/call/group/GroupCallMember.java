package com.netease.yunxin.kit.call.group;

import android.text.TextUtils;

/**
 * One account of a group call. Members are equal when their accIds are.
 * State: 1 invited, 2 in the call, 3 gone (rejected or left).
 */
public class GroupCallMember {
    public String accId;
    public long uid;
    public int state;
    public String action;
    public String reason;

    public GroupCallMember(String accId) {
        this.accId = accId;
    }

    public GroupCallMember(String accId, long uid) {
        this.accId = accId;
        this.uid = uid;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GroupCallMember && TextUtils.equals(accId, ((GroupCallMember) o).accId);
    }

    @Override
    public int hashCode() {
        return accId == null ? 0 : accId.hashCode();
    }
}
