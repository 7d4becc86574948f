/*
 * Per-user store built on SharedPreferences. Every accessor gets the file through prefs(), which
 * names it after the current user id, so each account keeps its own values under the same keys.
 * Plain values are stored directly with typed defaults. Sets of ids are serialised to JSON with
 * Gson and returned by the getters as unparsed text. Each write uses apply(), which updates the
 * in-memory copy at once and saves to disk in the background.
 */
package com.lorvitor.love.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lorvitor.love.client.LoveApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * 应用设置类
 */
public class AppPreferences2 {

	private static final String downloadIdKey = "DOWNLOAD_ID";
	private static final String emptyKey = "";
	private static final String msgIdKey = "MSG_ID";
	private static final String chatIsBurnKey = "CHAT_ISBURN";
	private static final String picturePathKey = "PICTURE_PATH";
	private static final String pictureUriKey = "PICTURE_URI";
	private static final String animIdKey = "ANIM_ID";
	private static final String targetIdKey = "TARGETR_ID";
	private static final String protectTimeKey = "PROTECT_TIME";
	private static final String hasChatTipKey = "HASCHAT_TIP";
	private static final String messageTipKey = "MESSAGE_TIP";
	private static final String loginTipKey = "LOGIN_TIP";
	private static final String dandelionTipKey = "DANDELION_TIP";
	private static final String scoreTipKey = "SCORE_TIP";
	private static final String dandelionFailedIdKey = "DANDELION_FAILEDID";
	private static final String dandelionUpdateIdKey = "DANDELION_UPDATEID";
	private static final String dandelionCheckTimeKey = "DANDELION_CHECKTIME";
	private static final String dandelionUpdateTimeKey = "DANDELION_UPDATETIME";
	private static final String dandelionVoiceSecondsKey = "DANDELION_VOICESECONDS";
	private static final String dandelionVoicePathKey = "DANDELION_VOICEPATH";
	private static final String dandelionTextKey = "DANDELION_TEXT";
	private static final String alipayTipFirstKey = "ALIPAY_TIP_FIRST";
	private static final String alipayNameKey = "ALIPAY_NAME";
	private static final String alipayAccountKey = "ALIPAY_ACCOUNT";
	private static final String chatTipFirstKey = "CHAT_TIP_FIRST";
	private static final String timeSignKey = "TIME_SIGN";
	private static final String rewardIdKey = "REWARDID";
	private static final String wxUnionIdKey = "WXUNIONID";

	/**
	 * Shared by every set serialiser and by the read-modify-write in addAnimId and addRewardId.
	 */
	private static Gson gson = new Gson();

	/**
	 * Resolved again on every call, so after the stored user id changes, the next read or write
	 * goes to the new user's file; user 42 uses a file named "42". LoveApplication.application
	 * must already be set.
	 */
	public static SharedPreferences prefs() {
		long userId = AppPreferences.getUserId();
		return LoveApplication.application.getSharedPreferences(String.valueOf(userId), Context.MODE_PRIVATE);
	}

	/**
	 * 时间校正
	 */
	public static long getTimeSign() {
		// Returns 0 until a value has been stored for this user.
		return prefs().getLong(timeSignKey, 0);
	}

	public static void setTimeSign(long timeSign) {
		prefs().edit().putLong(timeSignKey, timeSign).apply();
	}

	/**
	 * 蒲公英
	 */
	public static long getDandelionUpdateTime() {
		return prefs().getLong(dandelionUpdateTimeKey, 0);
	}

	public static void setDandelionUpdateTime(long time) {
		prefs().edit().putLong(dandelionUpdateTimeKey, time).apply();
	}

	public static long getDandelionCheckTime() {
		return prefs().getLong(dandelionCheckTimeKey, 0);
	}

	public static void setDandelionCheckTime(long time) {
		prefs().edit().putLong(dandelionCheckTimeKey, time).apply();
	}

	/**
	 * 聊天
	 */
	public static boolean isChatTipFirst() {
		// Reads false until setChatTipFirst has run for this user; that method is the only writer
		// of this key, and it only ever writes true.
		return prefs().getBoolean(chatTipFirstKey, false);
	}

	public static void setChatTipFirst() {
		prefs().edit().putBoolean(chatTipFirstKey, true).apply();
	}

	/**
	 * 余额
	 */
	public static void setAlipayAccount(String account, String name) {
		// Account and name go into one editor, so they are applied together; getAlipayAccount and
		// getAlipayName return null until then.
		prefs().edit().putString(alipayAccountKey, account).putString(alipayNameKey, name).apply();
	}

	public static String getAlipayAccount() {
		return prefs().getString(alipayAccountKey, null);
	}

	public static String getAlipayName() {
		return prefs().getString(alipayNameKey, null);
	}

	public static boolean isAlipayTipFirst() {
		return prefs().getBoolean(alipayTipFirstKey, false);
	}

	public static void setAlipayTipFirst(boolean first) {
		prefs().edit().putBoolean(alipayTipFirstKey, first).apply();
	}

	public static void clearAlipayTipFirst() {
		// Removing the key instead of writing false makes isAlipayTipFirst fall back to its
		// default of false.
		prefs().edit().remove(alipayTipFirstKey).apply();
	}

	/**
	 * 草稿
	 */
	public static String getDandelionText() {
		return prefs().getString(dandelionTextKey, null);
	}

	public static void setDandelionText(String text) {
		prefs().edit().putString(dandelionTextKey, text).apply();
	}

	public static void clearDandelionText() {
		prefs().edit().remove(dandelionTextKey).apply();
	}

	public static void setDandelionVoice(String voicePath, int second) {
		// Path and length are written in one edit and removed together by clearDandelionVoice;
		// after a clear, the path reads null and the seconds read 0.
		prefs().edit().putString(dandelionVoicePathKey, voicePath).putInt(dandelionVoiceSecondsKey, second).apply();
	}

	public static String getDandelionVoicePath() {
		return prefs().getString(dandelionVoicePathKey, null);
	}

	public static int getDandelionVoiceSeconds() {
		return prefs().getInt(dandelionVoiceSecondsKey, 0);
	}

	public static void clearDandelionVoice() {
		prefs().edit().remove(dandelionVoicePathKey).remove(dandelionVoiceSecondsKey).apply();
	}

	public static void setDandelionUpdateId(long updateId) {
		prefs().edit().putLong(dandelionUpdateIdKey, updateId).apply();
	}

	public static long getDandelionUpdateId() {
		// The update id and the failed id both read 0 when never stored.
		return prefs().getLong(dandelionUpdateIdKey, 0);
	}

	public static void setDandelionFailedId(long failedId) {
		prefs().edit().putLong(dandelionFailedIdKey, failedId).apply();
	}

	public static long getDandelionFailedId() {
		return prefs().getLong(dandelionFailedIdKey, 0);
	}

	/**
	 * 提示
	 */
	public static boolean isScoreTip() {
		return prefs().getBoolean(scoreTipKey, false);
	}

	public static void setScoreTip(boolean isScoreTip) {
		prefs().edit().putBoolean(scoreTipKey, isScoreTip).apply();
	}

	public static boolean isDandelionTip() {
		return prefs().getBoolean(dandelionTipKey, false);
	}

	public static void setDandelionTip(boolean isDandelionTip) {
		prefs().edit().putBoolean(dandelionTipKey, isDandelionTip).apply();
	}

	public static String getMessageTip() {
		return prefs().getString(messageTipKey, null);
	}

	/**
	 * The raw Set is serialised with Gson; a set holding "a" and "b" is stored as ["a","b"] in set
	 * order, and getMessageTip returns that JSON text, not a Set.
	 */
	public static void setMessageTip(Set ids) {
		String json = gson.toJson(ids);
		prefs().edit().putString(messageTipKey, json).apply();
	}

	public static String getChatIsBurn() {
		return prefs().getString(chatIsBurnKey,null);
	}

	public static void setChatIsBurn(Set ids) {
		String json = gson.toJson(ids);
		prefs().edit().putString(chatIsBurnKey,json).apply();
	}

	public static boolean isHasChatTip() {
		return prefs().getBoolean(hasChatTipKey, false);
	}

	public static void setHasChatTip(boolean isHasChatTip) {
		prefs().edit().putBoolean(hasChatTipKey, isHasChatTip).apply();
	}

	public static String getAnimId() {
		return prefs().getString(animIdKey, null);
	}

	public static void addAnimId(String animId) {
		// Read-modify-write: a missing key starts an empty set, otherwise the stored JSON is
		// parsed back into a HashSet; adding an id already present leaves the set unchanged before
		// it is written back.
		Set idSet = getAnimId() == null ? new HashSet() : gson.fromJson(getAnimId(), HashSet.class);
		idSet.add(animId);
		String s = gson.toJson(idSet);
		prefs().edit().putString(animIdKey, s).apply();
	}

	public static String getPictureUri() {
		return prefs().getString(pictureUriKey, null);
	}

	public static void setPictureUri(String uri) {
		prefs().edit().putString(pictureUriKey, uri).apply();
	}

	public static String getPicturePath() {
		return prefs().getString(picturePathKey, null);
	}

	/**
	 * The picture path is stored as a JSON array built from the given set, and getPicturePath
	 * returns that text; the picture URI above is a plain string.
	 */
	public static void setPicturePath(Set path) {
		String json = gson.toJson(path);
		prefs().edit().putString(picturePathKey, json).apply();
	}

	public static void setMsgId(Set msgId) {
		String json = gson.toJson(msgId);
		prefs().edit().putString(msgIdKey, json).apply();
	}

	public static String getMsgId() {
		return prefs().getString(msgIdKey,null);
	}


	public static boolean isFlagSet() {
		return prefs().getBoolean(emptyKey, false);
	}

	public static void setFlagSet(boolean isFlagSet) {
		prefs().edit().putBoolean(emptyKey, isFlagSet).apply();
	}

	public static void setDownloadId(long downloadId) {
		prefs().edit().putLong(downloadIdKey, downloadId).apply();
	}

	public static long getDownloadId() {
		// Defaults to -1 rather than 0, so a stored id of 0 can be told apart from no stored
		// download.
		return prefs().getLong(downloadIdKey, -1);
	}

	/**
	 * WxUnionId
	 */

	public static void setWxUnionId(String wxUnionId) {
		prefs().edit().putString(wxUnionIdKey,wxUnionId ).apply();
	}
	public static String getWxUnionId() {
		return prefs().getString(wxUnionIdKey,null);
	}

	/**
	 * rewardId
	 */

	public static void addRewardId(long rewardId){
		// Same read-modify-write as addAnimId, storing the ids as a JSON array under the reward
		// key; getRewardId returns the array text.
		Set idSet = getRewardId() == null ? new HashSet() : gson.fromJson(getRewardId(), HashSet.class);
		idSet.add(rewardId);
	String gsonId = gson.toJson(idSet);
		prefs().edit().putString(rewardIdKey,gsonId).apply();
	}

	public static String getRewardId(){
		return prefs().getString(rewardIdKey,null);
	}

}
