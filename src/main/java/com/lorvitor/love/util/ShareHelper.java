/*
 * Builds share content for each platform and posts it through the static social service created by
 * LoveApplication at start-up, so share must not run before that setup. addSsoHandlers registers
 * QQ, QZone and Sina single-sign-on handlers for an activity. Every post reports back through
 * ShareResultListener.
 */
package com.lorvitor.love.util;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;

public class ShareHelper {
	private final static String shareAppSecret = "";
	private final static String shareAppId = "";
	private final static String qqAppId = "";
	private final static String qqAppKey = "";
	public static UMSocialService socialService;

	/**
	 * 添加单点登录分享
	 */
	public static void addSsoHandlers(Activity activity) {
		new UMQQSsoHandler(activity, qqAppId, qqAppKey).addToSocialSDK();
		new QZoneSsoHandler(activity, qqAppId, qqAppKey).addToSocialSDK();
		new SinaSsoHandler().addToSocialSDK();
	}

	public static void share(Context context, SHARE_MEDIA platform, String title, String content,
							 String actionUrl, UMImage image) {
		BaseShareContent mediaContent = null;
		// QQ gets only image and title; QZONE also gets target URL and text; SINA gets text and
		// image; whatever a branch does not set is dropped.
		switch (platform) {
			case QQ:
				QQShareContent qq = new QQShareContent();
				qq.setShareImage(image);
				qq.setTitle(title);
				mediaContent = qq;
				break;
			case QZONE:
				QZoneShareContent zone = new QZoneShareContent();
				zone.setTargetUrl(actionUrl);
				zone.setShareContent(content);
				zone.setShareImage(image);
				zone.setTitle(title);
				mediaContent = zone;
				break;
			case WEIXIN_CIRCLE:
			// Neither WEIXIN target builds content here, so the post uses whatever media or
			// content the service already holds.
			case WEIXIN:
				break;
			case SINA:
				SinaShareContent sina = new SinaShareContent();
				sina.setShareContent(content);
				sina.setShareImage(image);
				mediaContent = sina;
				break;
			default:
				// Other platforms get image and text set directly on the service instead of
				// through a media object.
				socialService.setShareImage(image);
				socialService.setShareContent(content);
				break;
		}
		if (mediaContent != null) {
			socialService.setShareMedia(mediaContent);
		}
		socialService.postShare(context, platform, new ShareResultListener());
	}
}
