/*
 * Receives the device token once Umeng push registration completes, logs it at debug level, and
 * then runs the RegisterUserIdAliasTask handed in by the splash screen.
 */
package com.lorvitor.love.client.activity;

import com.umeng.message.IUmengRegisterCallback;
import com.lorvitor.love.util.Logger;
import com.lorvitor.love.util.PushUtils;

class PushRegisterCallback implements IUmengRegisterCallback {
	final SplashActivity activity;
	
	final PushUtils.RegisterUserIdAliasTask callback;
	
	/**
	 * Constructor.
	 * 
	 * @param activity    SplashActivity实例
	 * @param callback    注册别名任务
	 */
	PushRegisterCallback(SplashActivity activity, PushUtils.RegisterUserIdAliasTask callback) {
		this.activity = activity;
		this.callback = callback;
	}
	
	/**
	 * The alias task is started from here, after a token has been issued.
	 */
	@Override
	public void onRegistered(String token) {
		// 日志输出token
		Logger.debug("UmengPush", "Device Token: " + token);
		// 执行注册别名任务
		PushUtils.runLatestTask(callback);
	}
	
}
