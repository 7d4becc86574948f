/*
 * Sets up the whole process at start. On creation it publishes itself as the static instance and
 * returns early in any process but the main one. It then fixes the default time zone and locale,
 * configures the image pipeline, the chat SDK with its listeners, and the analytics, update, share
 * and push SDKs. It also schedules a repeating online-status broadcast every 10 minutes and a
 * quit-check broadcast every hour. Activities register through addActivity and removeActivity so
 * that onTerminate can finish those still open.
 */
package com.lorvitor.love.client;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMChatManager;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.update.UpdateConfig;
import com.lorvitor.love.util.Logger;
import com.lorvitor.love.util.ShareHelper;
import com.lorvitor.love.util.StorageUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class LoveApplication extends Application {
	public static final int LOGIN_STATE_CODE = 1, QUIT_REQUEST_CODE = 2, ONLINE_REQUEST_CODE = 3, NOTIFY_ID = 1;
	public static final String ACTION_CHECK_QUIT = "com.lorvitor.love.action.CHECK_QUITE";
	public static final String REGISTER_TYPE = "register";
	public static final String PAY_TYPE = "pay";
	public static final String ACTION_UPDATE_ONLINE_STATUS = "com.lorvitor.love.action.UPDATE_ONLINE_STATUS";
	/**
	 * Set by bindStaticInstance at the start of onCreate and read by StorageUtils and
	 * AppPreferences2, so it is null before that point.
	 */
	public static LoveApplication application = null;
	private static final String LOG_TAG = "LoveApplication";
	private List<Activity> activityStack = new ArrayList<>();
	private Gson gson = new Gson();

	private EMConnectionListener connectionListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run first, because initImagePipeline reaches StorageUtils.getCacheDir, which
		// dereferences the static instance.
		this.bindStaticInstance();
		String packageName = this.getPackageName();
		// getProcessName returns null when no running process has this pid; the equals test then
		// fails and all SDK setup is skipped.
		String processName = this.getProcessName(Process.myPid());
		// 防止lib被初始化多次
		if (!packageName.equals(processName))
			return;

		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		Locale.setDefault(Locale.CHINA);
		initImagePipeline();
		initEaseChat();
		initThirdPartySdks();

		Intent intentOnline = new Intent(ACTION_UPDATE_ONLINE_STATUS);
		// The fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, and
		// setRepeating replaces any alarm already set for it, so a restarted process does not
		// stack duplicate alarms.
		PendingIntent operationOnline = PendingIntent.getBroadcast(this, ONLINE_REQUEST_CODE,
				intentOnline, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// A start time of 0 is already past on the elapsed-realtime clock, so the first broadcast
		// fires at once; it then repeats every 600,000 ms and wakes the device.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, 0,
				10 * 60 * 1000, operationOnline);
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		for (Activity activity : activityStack) {
			activity.finish();
		}
	}

	private void bindStaticInstance() {
		try {
			Class<?> type = this.getClass();
			// getField resolves the public static field by name even when a subclass is the
			// running Application; either exception is only logged, which leaves the field null.
			Field field = type.getField("application");
			field.setAccessible(true);
			field.set(null, this);
		} catch (NoSuchFieldException e) {
			Logger.error(LOG_TAG, "", e);
		} catch (IllegalAccessException e) {
			Logger.error(LOG_TAG, "", e);
		}
	}

	private String getProcessName(int pid) {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : l) {
			try {
				if (info.pid == pid)
					return info.processName;
			} catch (Exception e) {
				Logger.warn(LOG_TAG, "getAppName failed", e);
			}
		}
		return null;
	}

	private void initThirdPartySdks() {
		String key = "";
		AnalyticsConfig.setAppkey(key);
		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(false);

		UpdateConfig.setAppkey(key);
		UpdateConfig.setDebug(false);

		key = "";
		// 设置友盟分享对象
		SocializeConstants.APPKEY = key;
		// ShareHelper.share depends on this static service being assigned here.
		ShareHelper.socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		ShareHelper.socialService.getConfig().removePlatform(SHARE_MEDIA.TENCENT);
		ShareHelper.socialService.getConfig().closeToast();

		PushAgent push = PushAgent.getInstance(this);
		push.setAppkeyAndSecret("", "");
		push.setDebugMode(false);
		// Push messages go through PushMessageHandler, which filters them by login state and user
		// alias.
		UmengMessageHandler handler = new PushMessageHandler(this);
		push.setMessageHandler(handler);
	}

	private void initImagePipeline() {
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(this)
				.setDownsampleEnabled(true)
				.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(this)
						.setBaseDirectoryPath(StorageUtils.getCacheDir("uil-images"))
						.build())
				.build();
		Fresco.initialize(this, config);
	}

	private void initEaseChat() {
		EMClient client = EMClient.getInstance();
		EMOptions options = new EMOptions();
		options.setAutoLogin(true);
		// EaseUI receives the options with auto-login on, so a session from an earlier run is
		// restored without an explicit login.
		EaseUI.getInstance().init(this, options);
		EaseUI.getInstance().setSettingsProvider(new ChatSettingsProvider(this));
		EMChatManager chatManager = client.chatManager();

		connectionListener = new ConnectionLogListener(this);
		client.addConnectionListener(connectionListener);

		Intent intentQuit = new Intent(ACTION_CHECK_QUIT);
		PendingIntent operationQuit = PendingIntent.getBroadcast(this, QUIT_REQUEST_CODE,
				intentQuit, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		// RTC alarms do not wake the device, so each hourly (3,600,000 ms) quit check is delivered
		// when the device is next awake; start time 0 makes the first one due at once.
		manager.setRepeating(AlarmManager.RTC, 0, 60 * 60 * 1000, operationQuit);

		chatManager.addMessageListener(new MessageListener(this));
		// A second connection listener, not kept in a field, handles being displaced by another
		// device.
		client.addConnectionListener(new ForceLogoutListener(this, client));
	}
}
