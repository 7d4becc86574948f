/*
 * Base class for the screens here. It locks portrait orientation, installs a custom action bar and
 * keeps its title and subtitle views, and reports page start and end to MobclickAgent. It also
 * shows a logout notice from anywhere in the process. The static currentActivity is set in
 * onResume and cleared in onPause, so it names the resumed activity or is null. showLogoutNotice
 * posts to the static handler when an activity is resumed; otherwise it sets pendingLogoutNotice,
 * and the next onResume turns that into a fresh call.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.PushUtils;

/**
 * The base activity all activities should extend.
 */
public abstract class BaseActivity extends android.support.v7.app.ActionBarActivity {
    private static final int LOGOUT_MESSAGE = 1;

    protected android.support.v7.app.ActionBar actionBar;

    private EmojiTextView titleView;
    private EmojiTextView subtitleView;

    /**
     * Created during class initialization, so it is bound to the Looper of the thread that first
     * loads BaseActivity, and handleMessage runs on that thread.
     */
    private static Handler logoutHandler = new LoggedOutHandler();
    private static BaseActivity currentActivity = null;
    /**
     * Set when a notice finds no resumed activity, either in showLogoutNotice or inside the
     * handler; only onResume clears it.
     */
    private static boolean pendingLogoutNotice = false;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set all activities with portrait mode.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        super.onCreate(savedInstanceState);
        // Fills actionBar, titleView and subtitleView; when there is no support action bar all
        // three stay null, and onTitleChanged then skips the custom title.
        initActionBar();

        if (PushUtils.pushAgent.isEnabled()) {
            // Notify the push agent that the app has started.
            PushUtils.pushAgent.onAppStart();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Must be set before the pending check: showLogoutNotice only posts when currentActivity
        // is non-null, and otherwise would just set the flag that the next lines clear, losing the
        // notice.
        currentActivity = this;

        if (pendingLogoutNotice) {
            showLogoutNotice();
            pendingLogoutNotice = false;
        }

        // MainActivity is skipped in both onResume and onPause, so page start and end calls stay
        // paired; other screens use their class name as the page name.
        if (!(this instanceof MainActivity))
            MobclickAgent.onPageStart(getComponentName().getClassName());
        MobclickAgent.onResume(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentActivity = null;

        if (!(this instanceof MainActivity))
            MobclickAgent.onPageEnd(getComponentName().getClassName());
        MobclickAgent.onPause(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (titleView != null) {
            titleView.setText(title);
            if (color != 0) {
                titleView.setTextColor(color);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Handle the home button and the up button the same way as the back button.
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    /**
     * Puts base_actionbar_custom into the bar, turns on the up arrow with the custom back drawable
     * and sets elevation to 0 so the bar casts no shadow.
     */
    private void initActionBar() {
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.base_actionbar_custom);

            final View customActionBarView = actionBar.getCustomView();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.common_actionbar_back);

            titleView = (EmojiTextView) customActionBarView.findViewById(R.id.action_bar_title);
            subtitleView = (EmojiTextView) customActionBarView.findViewById(R.id.action_bar_subtitle);

            actionBar.setElevation(0.0F);
        }
    }

    /**
     * Null hides the subtitle with GONE so it takes no space, and any other value is shown; relies
     * on subtitleView, which initActionBar sets only when a support action bar exists.
     */
    public void setSubtitle(CharSequence subtitle) {
        if (subtitle == null) {
            subtitleView.setVisibility(View.GONE);
            return;
        }

        subtitleView.setText(subtitle);
        subtitleView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a confirm dialog with a logout message.
     */
    public static void showLogoutNotice() {
        // Posting a message instead of building the dialog here lets callers on other threads ask
        // for the notice, since the dialog is built on the handler's thread.
        if (currentActivity != null) {
            logoutHandler.sendEmptyMessage(LOGOUT_MESSAGE);
        } else {
            pendingLogoutNotice = true;
        }
    }

    /**
     * Returns the activity currently in foreground; null if no such activity.
     *
     * @return the current activity, or null if no activity present
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    private static class LoggedOutHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The current activity is read again at delivery because it may have paused after the
            // message was posted; in that case the flag defers the notice to the next onResume.
            if (msg.what == LOGOUT_MESSAGE) {
                Activity activity = getCurrentActivity();
                if (activity == null) {
                    // No activity in front now; the next onResume shows the notice.
                    pendingLogoutNotice = true;
                    return;
                }
                CommonUtils.showConfirmDialog(activity, "您的帐号已在其他设备登录或长时间未使用，请您重新登录！");
            }
        }
    }
}
