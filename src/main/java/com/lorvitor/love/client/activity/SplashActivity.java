/*
 * Shows a fading splash image on first launch, runs one-time push setup in the background, then
 * forwards to the main screen or the login screen. onPreExecute decides the login state and builds
 * the forward intent, copying this intent's action and extras. doInBackground runs initPush once
 * per process and pads the wait up to SPLASH_DURATION, and onPostExecute starts the next screen
 * and finishes this one. Once the static initialized flag is set, the task cancels itself and
 * forwards at once without showing the splash.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.lorvitor.love.R;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.Logger;
import com.lorvitor.love.util.PushUtils;

public class SplashActivity extends BaseActivity {

  private static final long SPLASH_DURATION = 1500L;

  /**
   * Static, so it lasts across instances for the life of the process and marks that push setup
   * already ran.
   */
  private static boolean initialized = false;

  private boolean isLoggedIn;

  private Intent nextIntent;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    new SplashTask().execute();
  }

  private void initPush() {
    // A logged-in user loads chat conversations and registers the user alias, enabling the push
    // agent first when needed; a logged-out user with push enabled has the alias removed instead.
    if (isLoggedIn) {
      EMClient.getInstance().chatManager().loadAllConversations();
      PushUtils.RegisterUserIdAliasTask task = new PushUtils.RegisterUserIdAliasTask();
      if (PushUtils.pushAgent.isEnabled()) {
        Logger.debug("UmengPush",
            "Device Token: " + PushUtils.pushAgent.getRegistrationId());
        PushUtils.runLatestTask(task);
      } else {
        PushUtils.pushAgent.enable(new PushRegisterCallback(this, task));
      }
    } else if (PushUtils.pushAgent.isEnabled()) {
      PushUtils.RemoveUserIdAliasTask removeAliasTask = new PushUtils.RemoveUserIdAliasTask();
      PushUtils.runLatestTask(removeAliasTask);
    }
  }

  private class SplashTask extends AsyncTask<Void, Void, Void> {

    private long startTime, endTime;

    @Override
    protected Void doInBackground(Void... voids) {
      return prepare(voids);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      openNext(aVoid);
    }

    @Override
    protected void onPreExecute() {
      isLoggedIn =
          AppPreferences.getAccessToken() != null && EMClient.getInstance().isLoggedInBefore();
      if (nextIntent == null) {
        nextIntent =
            new Intent(SplashActivity.this, isLoggedIn ? MainActivity.class : QuickLoginActivity
                .class);
        nextIntent.setAction(getIntent().getAction());
        nextIntent.putExtras(getIntent());
      }
      if (initialized) {
        // cancel(false) keeps onPostExecute from running, so the openNext call here is the only
        // forward on this path.
        cancel(false);
        openNext(null);
      } else {
        ImageView splash = new ImageView(SplashActivity.this);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.splash);
        AlphaAnimation start = new AlphaAnimation(0, 1);
        start.setDuration(SPLASH_DURATION);
        setContentView(splash);
        splash.startAnimation(start);
        startTime = System.currentTimeMillis();
      }
    }

    protected Void prepare(Void... voids) {
      if (!initialized) {
        initPush();
        initialized = true;
      }
      endTime = System.currentTimeMillis();
      // Keep the splash on screen for at least SPLASH_DURATION
      long needSleep = SPLASH_DURATION - (endTime - startTime);
      // For example, if setup took 400 ms the thread sleeps 1100 ms more; past 1500 ms there is no
      // sleep at all.
      if (needSleep > 0) {
        try {
          Thread.sleep(needSleep);
        } catch (InterruptedException ignored) {
        }
      }
      return null;
    }


    protected void openNext(Void aVoid) {
      // Finishing right after the start removes the splash from the back stack.
      startActivity(nextIntent);
      finish();
    }
  }
}
