/*
 * Filters incoming push messages and handles one custom command. A message goes on to default
 * handling only while an access token exists and the alias equals the stored user id. A custom
 * "easemobRegistered" message logs in to chat with the credentials cached in MessageUtils.
 */
package com.lorvitor.love.client;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.Logger;
import com.lorvitor.love.util.MessageUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟推送
 */

class PushMessageHandler extends UmengMessageHandler {
	final LoveApplication application;

	PushMessageHandler (LoveApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage (Context context, final UMessage msg) {
		if (AppPreferences.getAccessToken() == null) {
			return;
		}
		long userId = AppPreferences.getUserId();
		// The alias must equal the decimal id exactly: user 42 accepts alias "42" but not "042".
		if (String.valueOf(userId).equals(msg.alias)) {
			super.handleMessage(context, msg);
		}
	}

	@Override
	public void dealWithCustomMessage (Context context, UMessage msg) {
		try {
			JSONObject json = msg.getRaw().getJSONObject("body");
			JSONObject custom = json.getJSONObject("custom");
			// optString yields an empty string when "msg" is absent, so no case matches; a missing
			// body or custom object throws and is only logged.
			String info = custom.optString("msg");
			switch (info) {
				case "easemobRegistered":
					if (!EMClient.getInstance().isLoggedInBefore() && MessageUtils.imUsername != null
							&& MessageUtils.imPassword != null) {
						EMClient.getInstance().login(MessageUtils.imUsername, MessageUtils.imPassword,
								new ChatLoginCallback(this));
					}
					break;
			}
		} catch (JSONException e) {
			Logger.warn("UmengMessageHandler", "", e);
		}

	}
}
