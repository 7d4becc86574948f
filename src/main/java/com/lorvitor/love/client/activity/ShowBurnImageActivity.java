/*
 * Shows one image full screen with screenshots blocked, and overlays a countdown driven by local
 * broadcasts. onCreate reads the image URL and message id from the intent, loads the image into a
 * zoomable view and registers a receiver for two countdown actions; onDestroy unregisters it. The
 * receiver ignores broadcasts whose "msg" extra differs from this screen's message id. For a match
 * it updates the countdown text while running and closes the screen when the end action arrives.
 */
package com.lorvitor.love.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lorvitor.love.R;

import me.relex.photodraweeview.PhotoDraweeView;

public class ShowBurnImageActivity extends BaseActivity {

  public static final String EXTRA_MSG_ID = "msgId";

  private String msgId;

  private TextView countdownView;

  private CountdownReceiver receiver;

  private LocalBroadcastManager broadcastManager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The flag is added before the content view is set, so the window is never captured in
    // screenshots or in the recent-apps preview.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    setContentView(R.layout.showburnimage);
    String url = getIntent().getStringExtra("url");
    // Callers must supply this extra, because the receiver compares every countdown broadcast
    // against it with msgId.equals.
    msgId = getIntent().getStringExtra(EXTRA_MSG_ID);
    countdownView = (TextView) findViewById(R.id.showburnimage_bg_countdowntime);
    PhotoDraweeView photoDraweeView = (PhotoDraweeView) findViewById(R.id.showburnimage_photoview);
    photoDraweeView.setPhotoUri(Uri.parse(url));
    photoDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.c);
    broadcastManager = LocalBroadcastManager.getInstance(this);
    // The field is null on every fresh instance, so exactly one receiver is registered per
    // activity, matching the single unregister in onDestroy.
    if (receiver == null) {
      receiver = new CountdownReceiver();
      broadcastManager.registerReceiver(receiver, initActionBar());
    }
  }

  /**
   * Returns a new filter matching the running and end countdown actions that CountdownReceiver
   * handles.
   */
  private static IntentFilter initActionBar() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("com.talentclass.countdown.IN_RUNNING");
    intentFilter.addAction("com.talentclass.countdown.END_RUNNING");
    return intentFilter;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Balances the registration in onCreate, so the local broadcast manager stops holding this
    // finished activity's receiver.
    broadcastManager.unregisterReceiver(receiver);
  }

  private class CountdownReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      switch (action) {
        case "com.talentclass.countdown.IN_RUNNING":
          // Countdown broadcasts may belong to other messages; only a matching "msg" extra shows
          // the countdown, and the "time" extra is displayed unchanged.
          if (msgId.equals(intent.getStringExtra("msg"))) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setBackgroundResource(R.drawable.showburnimage_bg_countdowntime);
            countdownView.setText(intent.getStringExtra("time"));
          }
          break;
        case "com.talentclass.countdown.END_RUNNING":
          // The end of this message's countdown closes the screen, so the image is no longer
          // visible.
          if (msgId.equals(intent.getStringExtra("msg"))) {
            finish();
          }
          break;
        default:
          break;
      }
    }
  }
}
