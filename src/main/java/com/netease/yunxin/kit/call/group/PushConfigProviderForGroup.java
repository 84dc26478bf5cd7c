package com.netease.yunxin.kit.call.group;

import com.netease.yunxin.kit.call.group.param.GroupPushParam;

/**
 * Lets the app word the push that a call's invitation carries.
 */
public interface PushConfigProviderForGroup {
    GroupPushParam providePushConfig(NEGroupCallInfo info);
}
