/*
 * Shows the quick-login screen, where the user picks WeChat or phone login once the agreement
 * checkbox allows it. onCreate loads the layout, wires the views in initViews, then registers the
 * WeChat API object used later by loginWithWeChat. A WeChat tap shows a static progress dialog
 * before sending the auth request; the static initActionBar dismisses it, so any code that can
 * reach this class can close it. The activity also saves itself in a static field so other code
 * can reach the live screen.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorvitor.love.R;
import com.lorvitor.love.util.CommonUtils;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener {

   /**
    * Request code that onActivityResult reacts to; a result with any other code is ignored.
    */
   private static final int REQUEST_LOGIN = 1;
   private ImageView qqLoginIcon;
   ImageView weixinLoginButton;
   ImageView phoneLoginButton;
   private TextView ruleText;
   private CheckBox ruleCheckBox;

   /**
    * Static so the static initActionBar can dismiss it; it is only assigned when the WeChat button
    * is tapped.
    */
   private static ProgressDialog progressDialog;

   /*
    * WeChat SDK entry point
    */
   private IWXAPI wxApi;
   private static final String wechatAppId = "";
   /**
    * Static handle to the most recently created instance, set at the end of onCreate.
    */
   public static Activity currentActivity2;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.activity_quick_login);

      this.initViews();

      // The API object is created and registered before any click can call loginWithWeChat, which
      // relies on wxApi being non-null.
      wxApi = WXAPIFactory.createWXAPI(this, wechatAppId, true);
      wxApi.registerApp(wechatAppId);
      currentActivity2 = this;
   }

   private void initViews() {
      ruleCheckBox = (CheckBox) findViewById(R.id.quick_login_rule_checkbox);
      ruleText = (TextView) findViewById(R.id.quick_login_rule_text);

      weixinLoginButton = (ImageView) findViewById(R.id.qucik_login_weinxin);
      qqLoginIcon = (ImageView) findViewById(R.id.qucik_login_qq);
      phoneLoginButton = (ImageView) findViewById(R.id.qucik_login_phone);

      weixinLoginButton.setOnClickListener(this);
      qqLoginIcon.setOnClickListener(this);
      phoneLoginButton.setOnClickListener(this);

      ruleText.setOnClickListener(this);

      LicenseLinkSpan licenseSpan = new LicenseLinkSpan(this);

      SpannableString string = new SpannableString("我已阅读并同意协议和隐私政策");
      // Indices 7 to 14 (end exclusive) of this 14-character text cover its last seven characters,
      // 协议和隐私政策, so only that part is tappable.
      string.setSpan(licenseSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      ruleText.setText(string);
      // LinkMovementMethod is what routes taps on the text to the clickable span; without it the
      // span ignores touches.
      ruleText.setMovementMethod(LinkMovementMethod.getInstance());

      ruleCheckBox.setOnCheckedChangeListener(new AgreementCheckListener(this));
      // Both login buttons start disabled; the checkbox listener, which is handed this activity,
      // is the shown path for changing that.
      weixinLoginButton.setEnabled(false);
      phoneLoginButton.setEnabled(false);
   }

   @Override
   public void onClick(View v) {
      switch (v.getId()) {
         case R.id.qucik_login_weinxin:
            // The dialog is shown first and is cancelable, so the user can back out while the
            // WeChat request is pending.
            progressDialog = ProgressDialog.show(this, null, "", true, true);
            this.loginWithWeChat();
            break;
         case R.id.qucik_login_phone: {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            break;
         }
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      switch (requestCode) {
         // A successful result for REQUEST_LOGIN ticks the agreement box, which in turn fires its
         // change listener.
         case REQUEST_LOGIN: {
            if (resultCode == Activity.RESULT_OK) {
               ruleCheckBox.setChecked(true);
            }
            break;
         }
      }
   }

   /**
    * Dismisses the shared dialog; it must have been shown by a WeChat tap first, since
    * progressDialog is null until then.
    */
   public static void initActionBar() {
      progressDialog.dismiss();
   }

   private void loginWithWeChat() {
      // If WeChat is not installed, no request is sent and the dialog opened in onClick is closed
      // at once.
      if (wxApi.isWXAppInstalled()) {
         SendAuth.Req req = new SendAuth.Req();
         req.scope = "snsapi_userinfo";
         // The WeChat SDK returns the state value unchanged in its auth response, so the response
         // can be matched to this request.
         req.state = "wechat_sdk_demo_test";
         wxApi.sendReq(req);
      } else {
         CommonUtils.showToast("");
         initActionBar();
      }
   }
}
