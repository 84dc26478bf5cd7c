/*
 * Adds nothing, so only code, dataCode and callId come back.
 */
package com.netease.yunxin.kit.call.group.internal.net.response;

public class InviteResponse extends BaseResponse {
}
