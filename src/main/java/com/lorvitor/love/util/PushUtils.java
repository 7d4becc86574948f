/*
 * Registers and removes the Umeng push alias that ties this device to the stored user id, and
 * turns push delivery on or off to match. Both tasks are run through runLatestTask, which cancels
 * any task started earlier, so only the newest push operation continues. A failed registration
 * starts a new registration task with a longer delay. A success, or an alias that needs no work,
 * enables push.
 */
package com.lorvitor.love.util;

import android.os.AsyncTask;

import com.umeng.message.MessageSharedPrefs;
import com.umeng.message.PushAgent;
import com.lorvitor.love.client.LoveApplication;

/**
 * PushUtils<br />
 * 简要描述: Push相关工具类
 */
public class PushUtils {

    private PushUtils() {
    }

    /**
     * 默认实例
     */
    public static final PushAgent pushAgent = PushAgent.getInstance(LoveApplication.application);

    /**
     * USER_ID的类型标识,固定为"USER_ID"
     */
    public static final String ALIAS_TYPE_USER_ID = "USER_ID";

    private static AsyncTask currentTask;

    /**
     * 注册关联USER_ID的Alias,失败时延迟重试
     */
    public static class RegisterUserIdAliasTask extends AsyncTask<Object, Object, Boolean> {

        /**
         * This field is static, so the delay is shared by the whole retry chain. The public
         * constructor resets it to 0 and each retry adds 5 seconds up to 60, giving 0, 5, 10 and
         * so on up to 60.
         */
        private static int retryDelaySeconds;

        public RegisterUserIdAliasTask() {
            this(true);
        }

        private RegisterUserIdAliasTask(boolean firstTime) {
            if (firstTime) {
                retryDelaySeconds = 0;
            } else if (retryDelaySeconds < 60) {
                retryDelaySeconds += 5;
            }
        }

        @Override
        protected Boolean doInBackground(Object... params) {
            return registerAlias(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onRegisterResult(result);
        }

        protected Boolean registerAlias(Object... params) {
            boolean registered;

            // Registration only runs when an access token is present and the alias is not yet set.
            // Otherwise the result is true, which enables push without calling addAlias.
            if (AppPreferences.getAccessToken() != null && !MessageSharedPrefs.getInstance(LoveApplication.application).isAliasSet
                    (String.valueOf(AppPreferences.getUserId()), ALIAS_TYPE_USER_ID)) {
                try {
                    // The delay is slept on the background thread before each attempt, not after a
                    // failure.
                    Thread.sleep(retryDelaySeconds * 1000);
                    registered = PushAgent.getInstance(LoveApplication.application).addAlias(String.valueOf(AppPreferences
                            .getUserId()), ALIAS_TYPE_USER_ID);
                } catch (Exception ex) {
                    Logger.info("RegisterUmengUserIdAliasTask", "Umeng Push\u6ce8\u518cUSER ID\u5931\u8d25", ex);
                    registered = false;
                }
            } else {
                registered = true;
            }

            return registered;
        }

        protected void onRegisterResult(Boolean result) {
            // A task cancelled by runLatestTask never reaches this method, because AsyncTask calls
            // onCancelled instead of onPostExecute, so cancelling also ends the retry chain.
            if (!result) {
                runLatestTask(new RegisterUserIdAliasTask(false));
            } else {
                Logger.info("RegisterUmengUserIdAliasTask", "Umeng Push\u6ce8\u518cUSER ID\u6210\u529f");
                pushAgent.enable();
            }
        }
    }

    /**
     * 移除关联USER_ID的Alias
     */
    public static class RemoveUserIdAliasTask extends AsyncTask<Object, Object, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            try {
                // The user id is read when the task runs, so the stored id must still be the one
                // to remove at that point.
                pushAgent.removeAlias(String.valueOf(AppPreferences.getUserId()), ALIAS_TYPE_USER_ID);
            } catch (Exception ex) {
                Logger.warn("RemoveUmengUserIdAliasTask", "Umeng Push\u79fb\u9664USER ID\u5931\u8d25", ex);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            // Push is disabled even when removing the alias failed.
            pushAgent.disable();
        }
    }

    /**
     * 运行最新的Push相关Task,取消先前任务
     *
     * @param task 任务
     */
    public static void runLatestTask(AsyncTask task) {
        if (currentTask != null) {
            currentTask.cancel(true);
        }
        // An AsyncTask runs only once, so every call needs a new instance. executeOnExecutor()
        // returns the same task.
        currentTask = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

}
