/*
 * Persists the client's user id, access token and three notification switches (sound, vibration,
 * quiet mode) in the application's default SharedPreferences. Each getter reads the shared
 * preferences object with a fixed default, and each setter writes through one shared Editor and
 * calls apply(). With apply() the new value is visible to readers at once while the disk write
 * happens in the background. Both objects are built when the class is first loaded, so
 * LoveApplication.application must already hold a usable context by then.
 */
package com.lorvitor.love.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvitor.love.client.LoveApplication;

/**
 * 偏好存取类
 */
public class AppPreferences {

    /**
     * These strings are the keys already stored on devices; changing one makes previously saved
     * values unreadable under the new key.
     */
    private static final String KEY_USER_ID = "USER_ID";
    private static final String KEY_ACCESS_TOKEN = "ACCESS_TOKEN";
    private static final String KEY_SOUND_ENABLED = "SETTING_SOUND";
    private static final String KEY_VIBRATION_ENABLED = "SETTING_VIRATION";
    private static final String KEY_QUIET_MODE = "SETTING_QUITE";

    private static final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(LoveApplication.application);
    private static final SharedPreferences.Editor editor = preferences.edit();

    /**
     * 获取客户端关联的用户ID
     *
     * @return 用户ID
     */
    public static long getUserId() {
        // Returns 0 when no id has been stored, so 0 stands for no linked user.
        return preferences.getLong(KEY_USER_ID, 0);
    }

    /**
     * 设置关联的用户ID
     *
     * @param userId 用户ID
     */
    public static void setUserId(long userId) {
        editor.putLong(KEY_USER_ID, userId).apply();
    }

    /**
     * 获取AccessToken, 如果不存在则返回null
     *
     * @return accessToken
     */
    public static String getAccessToken() {
        return preferences.getString(KEY_ACCESS_TOKEN, null);
    }

    /**
     * 设置AccessToken
     *
     * @param accessToken the access token
     */
    public static void setAccessToken(String accessToken) {
        editor.putString(KEY_ACCESS_TOKEN, accessToken).apply();
    }

    /**
     * 是否允许发送声音提醒
     *
     * @return 是否允许发送声音提醒
     */
    public static boolean isSoundEnabled() {
        // When nothing has been saved, sound and vibration default to enabled and quiet mode
        // defaults to disabled.
        return preferences.getBoolean(KEY_SOUND_ENABLED, true);
    }

    /**
     * 设置是否允许发送声音提醒
     *
     * @param enabled 是否允许发送声音提醒
     */
    public static void setSoundEnabled(boolean enabled) {
        editor.putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }

    /**
     * 是否允许发送震动提醒
     *
     * @return 是否允许发送震动提醒
     */
    public static boolean isVibrationEnabled() {
        return preferences.getBoolean(KEY_VIBRATION_ENABLED, true);
    }

    /**
     * 设置是否允许发送震动提醒
     *
     * @param enabled 是否允许发送震动提醒
     */
    public static void setVibrationEnabled(boolean enabled) {
        editor.putBoolean(KEY_VIBRATION_ENABLED, enabled).apply();
    }

    /**
     * 是否处于勿扰模式
     *
     * @return 是否处于勿扰模式
     */
    public static boolean isQuietMode() {
        return preferences.getBoolean(KEY_QUIET_MODE, false);
    }

    /**
     * 设置是否处于勿扰模式
     *
     * @param quietMode 是否处于勿扰模式
     */
    public static void setQuietMode(boolean quietMode) {
        editor.putBoolean(KEY_QUIET_MODE, quietMode).apply();
    }
}
