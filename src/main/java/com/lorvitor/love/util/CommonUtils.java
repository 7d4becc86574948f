/*
 * Groups app-wide helpers for session handling, toasts, file and Base64 conversion, text
 * formatting and checks on system state. Login stores the user, the token and the IM credentials,
 * and it wipes per-user local data when the account changes. Logout and the confirm dialog both go
 * through clearSession, which drops the access token that showConfirmDialog tests first. Toasts
 * from any thread are posted to one main-looper handler that reuses a single Toast. buildLinkText
 * and stripLinkMarker share the DELIMITER marker that stands for a link position inside message
 * text.
 */
package com.lorvitor.love.util;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.dao.NewGiftMessageDatabase;
import com.lorvitor.love.dao.RedPacketMessageDatabase;
import com.lorvitor.love.dao.RewardMessageDatabase;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.dao.VisitLogDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 存放常用工具方法
 */
public class CommonUtils {

    /**
     * Shows a progress dialog and starts the server logout with a callback holding that dialog. It
     * then clears the local session at once, without waiting for the server reply.
     */
    public static void logout2(Context context) {
        final com.alertdialogpro.ProgressDialogPro dialog = com.alertdialogpro.ProgressDialogPro.show(context, null, "正在退出登录");
        UserService userService = ServiceFactory.createService(UserService.class);
        userService.logout(new LogoutCallback(context, dialog));
        clearSession();
    }

    /**
     * Returns false and shows nothing when no access token is stored. Otherwise it shows the
     * warning dialog and returns true, clearing the session as soon as the dialog appears,
     * whichever button is later pressed.
     */
    public static synchronized boolean showConfirmDialog(Context context, CharSequence text) {
        if (AppPreferences.getAccessToken() != null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.dialog_item_button, null);
            com.alertdialogpro.AlertDialogPro.Builder builder =
                    new com.alertdialogpro.AlertDialogPro.Builder(context, R.style.theme_alertdialogpro_transparent)
                    .setView(view);
            final com.alertdialogpro.AlertDialogPro dialog = builder.show();
            TextView title = (TextView) view.findViewById(R.id.dialog_item_btn_title);
            TextView message = (TextView) view.findViewById(R.id.dialog_item_btn_text);
            TextView positiveBtn = (TextView) view.findViewById(R.id.dialog_item_btn_positive);
            TextView negativeBtn = (TextView) view.findViewById(R.id.dialog_item_btn_negative);
            title.setText(R.string.common_label_warning);
            message.setText(text);
            negativeBtn.setText(R.string.common_label_cancel);
            positiveBtn.setText(R.string.common_label_confirm);
            negativeBtn.setOnClickListener(new DismissClickListener(dialog));
            positiveBtn.setOnClickListener(new LoginClickListener(context, dialog));
            //清除登录会话，需要重新登录
            clearSession();
            return true;
        }
        return false;
    }

    /**
     * Bound to the main looper, so the toast view is created and shown on the UI thread whatever
     * thread posts the message. One Toast and one TextView are built on first use from the
     * application context and are reused for every later message.
     */
    private static class ToastHandler extends Handler {
        private TextView textView;
        private Toast toast;

        ToastHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == WHAT_TOAST) {
                // arg1 carries the long-duration flag set by showToast and showToastRes.
                boolean longer = msg.arg1 != 0;
                if (toast == null) {
                    toast = new Toast(LoveApplication.application);
                    textView = new TextView(LoveApplication.application);
                    textView.setBackgroundResource(R.drawable.toast_background);
                    textView.setTextColor(Color.WHITE);
                    toast.setView(textView);
                }
                // An Integer is treated as a string resource id and a CharSequence as literal
                // text; anything else, including null text, shows nothing.
                if (msg.obj instanceof Integer) {
                    textView.setText((Integer) msg.obj);
                } else if (msg.obj instanceof CharSequence) {
                    textView.setText((CharSequence) msg.obj);
                } else {
                    return;
                }
                toast.setDuration(longer ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    private static final int WHAT_TOAST = 1;
    private static final Handler toastHandler = new ToastHandler();

    /**
     * 子线程展示toast
     * @param text 文字内容
     */
    public static void showToast(CharSequence text) {
        showToast(text, false);
    }

    public static void showToast(CharSequence text, boolean longer) {
        toastHandler.obtainMessage(WHAT_TOAST, longer ? 1 : 0, 0, text).sendToTarget();
    }

    /**
     * 子线程展示toast
     * @param resId 字符串id
     */
    public static void showToastRes(int resId, boolean longer) {
        // resId is boxed to Integer, which sends it down the resource-id branch of the handler.
        toastHandler.obtainMessage(WHAT_TOAST, longer ? 1 : 0, 0, resId).sendToTarget();
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, and the input is closed even when a read
     * fails. Base64.DEFAULT output includes line breaks.
     */
    public static String encodeFileToBase64(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];
        int len;
        try {
            while ((len = is.read(buffer)) != -1) {
                arrayOutputStream.write(buffer, 0, len);
            }
        } finally {
            is.close();
        }
        byte[] data = arrayOutputStream.toByteArray();
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    public static File copyUriToFile(Uri uri) {
        return copyUriToFile(uri, true);
    }

    /**
     * Copies the content behind uri into a new temp file, on external storage when external is
     * true, and returns that file. It returns null when opening or copying throws an IOException.
     */
    public static File copyUriToFile(Uri uri, boolean external) {
        File file = StorageUtils.newTempFile("file", null, external);
        InputStream is = null;
        OutputStream os = null;
        try {
            ContentResolver resolver = LoveApplication.application.getContentResolver();
            is = resolver.openInputStream(uri);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[512];
            int len;
            while ((len = is.read(buffer)) > -1) {
                os.write(buffer, 0, len);
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Sizes the buffer from file.length() and fills it with a single read. If opening the file
     * fails, the buffer stays the empty array and that array's encoding is returned.
     */
    public static String encodeFilePathToBase64(String path) {
        File file = new File(path);
        byte[] buffer = new byte[] {};
        try {
            FileInputStream fis = new FileInputStream(file);
            buffer = new byte[(int) file.length()];
            fis.read(buffer);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Saves the user and token, enables push and starts the IM login with the user id as username
     * and the user's password. When the id differs from the stored one, relations, the visit log
     * and the reward, gift and red-packet messages are deleted before the new id is saved.
     */
    public static void login2(User user, String accessToken) {
        UserDao userDao = UserDao.getInstance();
        userDao.saveUser(user);
        AppPreferences.setAccessToken(accessToken);
        PushUtils.pushAgent.enable(new PushRegisterCallback());
        MessageUtils.imUsername = user.userId.toString();
        MessageUtils.imPassword = user.password;
        EMClient.getInstance().login(
                MessageUtils.imUsername, MessageUtils.imPassword, new EMLoginCallback());

        if (!user.userId.equals(AppPreferences.getUserId())) {
            userDao.clearAllRelations();
            VisitLogDao.getInstance().clearAll();
            RewardMessageDatabase.getInstance().deleteAll();
            NewGiftMessageDatabase.getInstance().deleteAll();
            RedPacketMessageDatabase.getInstance().deleteAll();
            AppPreferences.setUserId(user.userId);
        }
    }

    /**
     * Drops the stored access token, logs out of the IM client and queues removal of the push
     * alias through PushUtils.runLatestTask.
     */
    private static void clearSession() {
        AppPreferences.setAccessToken(null);
        EMClient.getInstance().logout(true, new EMLogoutCallback());
        PushUtils.runLatestTask(new PushUtils.RemoveUserIdAliasTask());
    }

    public static String toHalfWidth(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is U+3000, the ideographic space, and it maps to the ASCII space.
            if (c[i] == 12288) {
                c[i] = (char) 32;//是空格，变成半角空格
                continue;
            }

            // U+FF01 to U+FF5E are the full-width forms of ASCII 33 to 126, offset by 65248; for
            // example full-width 'Ａ' (65313) becomes 'A' (65).
            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);//全角字符-65248=半角字符
            }
        }
        return new String(c);
    }

    /**
     * Integer division truncates each value. For example, 30 seconds ago gives 0 minutes and "刚刚",
     * 90 minutes gives 1 hour and "1小时前", and 25 hours prints the date as yy/MM/dd HH:mm.
     */
    public static String formatTimeAgo(long startTime) {
        SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm");
        String timeAgo;
        //时间差，毫秒为单位
        long timeDistance = System.currentTimeMillis() - startTime;
        long hours = timeDistance / (3600 * 1000);
        if (hours < 1) {
            long minutes = timeDistance / (60 * 1000);
            if (minutes == 0) {
                timeAgo = "刚刚";
            } else {
                timeAgo = minutes + "分钟前";
            }
        } else if (hours <= 24) {
            timeAgo = hours + "小时前";
        } else {
            timeAgo = format.format(startTime);
        }
        return timeAgo;
    }

    /**
     * Marks where each link goes in message text; stripLinkMarker removes it together with a
     * preceding '@'.
     */
    private static final String DELIMITER = "ΓΔ";

    public static SpannableStringBuilder buildLinkText(Context context, String text,
                                                       List<String> links, String prefix,
                                                       long productId, boolean noRewardDialog) {
        int[] indexArr = new int[links.size()];
        text = prefix + text;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        for (int i = 0; i < links.size(); i++) {
            int index = text.indexOf(DELIMITER);
            indexArr[i] = index;
            ssb.replace(index, index + DELIMITER.length(), links.get(i));
            text = ssb.toString();
        }
        ssb = new SpannableStringBuilder(text);
        RewardThemeSpan span = new RewardThemeSpan(
                noRewardDialog, context, productId, prefix);
        for (int i = 0; i < links.size(); i++) {
            int colonIndex = indexArr[i];
            ssb.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.chat_hyper_link)),
                            colonIndex - 1,
                            colonIndex + links.get(i).length(),
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        ssb.setSpan(span, 0, prefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static boolean isCountDownServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service
                : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by fully qualified class name against every running service the system
            // reports.
            if ("com.lorvitor.love.rest.CountDownTimerService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getPackageName();

        // A null process list counts as not in foreground; only the process named after the
        // package counts, and only at IMPORTANCE_FOREGROUND.
        List<ActivityManager.RunningAppProcessInfo> processes =  am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(packageName)
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Parses the APK file at path without installing it, returning null when it can't be read as a
     * package.
     */
    public static PackageInfo getApkPackageInfo(Context context, String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        return info == null ? null : info;
    }

    /**
     * The downloads provider counts as enabled unless it is in one of the three disabled states,
     * so the default state counts as enabled. An exception, such as the package not existing,
     * gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isDownloadManagerEnabled(Context context) {
        try {
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * String.replace removes every "@" + DELIMITER occurrence; markers without a preceding '@'
     * stay in place.
     */
    public static String stripLinkMarker(String content) {
        if (content.contains("@" + DELIMITER)) {
            content = content.replace("@" + DELIMITER, "");
        }
        return content;
    }

    /**
     * Returns the first non-loopback address of the requested family across all interfaces,
     * upper-cased. It returns an empty string when none matches or enumeration throws.
     */
    public static String getLocalIpAddress(boolean useIPv4) {
        try {
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(intf.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String sAddr = inetAddress.getHostAddress().toUpperCase();
                        boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                // 去掉IPv6地址中的区域标识
                                int delim = sAddr.indexOf('%');
                                // For example "FE80::1%WLAN0" becomes "FE80::1".
                                return delim < 0 ? sAddr : sAddr.substring(0, delim);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}
