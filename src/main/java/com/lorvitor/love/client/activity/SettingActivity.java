/*
 * Settings screen: each row opens another screen or starts an action, and the logout button has
 * its own listener. onCreate fills in the share texts before initViews and then registers the
 * share handlers through ShareHelper. Sharing opens a dialog whose buttons choose a share target.
 * Clearing the cache runs as a background task behind a progress dialog, and the update check goes
 * through UmengUpdateAgent.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.alertdialogpro.ProgressDialogPro;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.update.UmengUpdateAgent;
import com.lorvitor.love.R;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ShareHelper;
import com.lorvitor.love.util.StorageUtils;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout pushLayout, blackListLayout, changePasswordLayout,
			shareLayout, changePhoneLayout, cleanLayout, checkUpdateLayout;
	private TextView versionView;
	private Button logoutButton;
	private String versionName;
	private AlertDialogPro shareDialog;

	/**
	 * Set in onCreate and read by ShareClickListener, so they must be set before the share dialog
	 * can be opened.
	 */
	private String shareTitle;
	private String shareUrl;
	private String shareContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		shareTitle = "温暖陌生人——对影";
		shareUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.lorvitor.love";
		shareContent = "推荐一款好玩的应用,我玩了一段时间，里面有你想要的，你懂的！";
		initViews();

		ShareHelper.addSsoHandlers(this);
	}

	private void initViews() {
		pushLayout = (RelativeLayout) findViewById(R.id.message_push);
		blackListLayout = (RelativeLayout) findViewById(R.id.user_blacklayout);
		shareLayout = (RelativeLayout) findViewById(R.id.user_sharelayout);

		pushLayout.setOnClickListener(this);
		blackListLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		changePhoneLayout = (RelativeLayout) findViewById(R.id.setting_changephonelayout);
		cleanLayout = (RelativeLayout) findViewById(R.id.setting_cleanlayout);
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.setting_checkupdatelayout);
		changePasswordLayout = (RelativeLayout) findViewById(R.id.setting_changepasswordlayout);
		versionView = (TextView) findViewById(R.id.setting_version);
		// Reads versionName from the package info of this app, requested with flags 0.
		versionName = getVersionName();
		versionView.setText("当前版本：" + versionName);

		changePasswordLayout.setOnClickListener(this);
		changePhoneLayout.setOnClickListener(this);
		cleanLayout.setOnClickListener(this);
		checkUpdateLayout.setOnClickListener(this);

		logoutButton = (Button) findViewById(R.id.setting_button_loginout);
		logoutButton
				.setOnClickListener(new ExitDialogClickListener(SettingActivity.this));
		/**
		 * 微信标识不为空时隐藏更改密码、更换手机号
		 */
		String wx_openid = AppPreferences2.getWxUnionId();
		if (wx_openid != null && wx_openid.length() > 0) {// 不为空，隐藏两项按钮
			changePasswordLayout.setVisibility(View.GONE);
			changePhoneLayout.setVisibility(View.GONE);
		} else {
			changePasswordLayout.setVisibility(View.VISIBLE);
			changePhoneLayout.setVisibility(View.VISIBLE);
		}
	}

	private String getVersionName() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String version = info.versionName;
		return version;
	}

	/**
	 * 检查应用软件是否有更新
	 * */
	private void checkForUpdate() {
		// The dialog is passed into the update listener, which is registered before forceUpdate
		// starts the check so that the result can reach it.
		ProgressDialogPro progressDialog = ProgressDialogPro.show(this, null,
				"检查更新中。。。", false, true, new UpdateCancelListener(this));
		UmengUpdateAgent.setUpdateListener(new UpdateReturnedListener(this,
				progressDialog));
		UmengUpdateAgent.forceUpdate(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.message_push:
			Intent intent = new Intent(SettingActivity.this,
					MessagePushActivity.class);
			startActivity(intent);
			break;
		case R.id.user_blacklayout:
			Intent intent2 = new Intent(SettingActivity.this,
					BlackListActivity.class);
			startActivity(intent2);
			break;
		case R.id.user_sharelayout:
			// A new dialog is built on each tap and stored in shareDialog, which
			// ShareClickListener dismisses. The buttons are looked up after show(), once the
			// dialog's content view exists.
			shareDialog = new AlertDialogPro.Builder(this).setView(
					R.layout.layout_share_dialog).create();
			shareDialog.show();
			shareDialog.findViewById(R.id.dialog_btn_wxcircle)
					.setOnClickListener(new ShareClickListener());
			shareDialog.findViewById(R.id.dialog_btn_wx).setOnClickListener(
					new ShareClickListener());
			shareDialog.findViewById(R.id.dialog_btn_qq).setOnClickListener(
					new ShareClickListener());
			shareDialog.findViewById(R.id.dialog_btn_qqzone)
					.setOnClickListener(new ShareClickListener());
			shareDialog.findViewById(R.id.dialog_btn_sina).setOnClickListener(
					new ShareClickListener());
			break;
		case R.id.setting_changepasswordlayout:
			Intent changepasswordIntent = new Intent(SettingActivity.this,
					ChangePasswordActivity.class);
			startActivity(changepasswordIntent);
			break;
		case R.id.setting_changephonelayout:

			Intent changephoneIntent = new Intent(SettingActivity.this,
					ChangePhoneNumActivity.class);
			startActivity(changephoneIntent);
			break;
		case R.id.setting_cleanlayout:
			// A new task is made for each tap, because an AsyncTask instance can run only once.
			ClearCacheTask clearCacheTask = new ClearCacheTask();
			clearCacheTask.execute();
			break;
		case R.id.setting_checkupdatelayout:
			checkForUpdate();
			break;
		default:
			break;
		}
	}

	/**
	 * 分享按钮
	 * 
	 */
	private class ShareClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The target and image stay null unless the tapped id matches a case. With no target,
			// nothing is shared, but the dialog is still dismissed.
			SHARE_MEDIA mediaType = null;
			UMImage image = null;
			// Every target uses the shared text unless a case replaces it.
			String content = shareContent;
			switch (v.getId()) {
				case R.id.extract_btn_wxcircle:
				case R.id.dialog_btn_wxcircle:
					mediaType = SHARE_MEDIA.WEIXIN_CIRCLE;
					image = new UMImage(SettingActivity.this,
							R.drawable.user_share_weixin);
					break;
				case R.id.extract_btn_qqzone:
				case R.id.dialog_btn_qqzone:
					mediaType = SHARE_MEDIA.QZONE;
					image = new UMImage(SettingActivity.this,
							R.drawable.user_share_qq);
					break;
				case R.id.extract_btn_qq:
				case R.id.dialog_btn_qq:
					mediaType = SHARE_MEDIA.QQ;
					image = new UMImage(SettingActivity.this,
							R.drawable.user_share_weixin);
					break;
				case R.id.dialog_btn_wx:
					mediaType = SHARE_MEDIA.WEIXIN;
					image = new UMImage(SettingActivity.this,
							R.drawable.user_share_weixin);
					break;
				case R.id.dialog_btn_sina:
					mediaType = SHARE_MEDIA.SINA;
					// Only this share sends the text with the link appended.
					content = "推荐一款好玩的应用,我玩了一段时间，里面有你想要的，你懂的！http://a.app.qq.com/o/simple.jsp?pkgname=com.lorvitor.love";
					image = new UMImage(SettingActivity.this,
							R.drawable.user_share_sina);
					break;
				default:
					break;
			}
			// The title and link are the same for all targets; only the target, the text and the
			// image differ.
			if (mediaType != null) {
				ShareHelper.share(SettingActivity.this, mediaType, shareTitle,
						content, shareUrl, image);
			}
			shareDialog.dismiss();
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the main thread around doInBackground, so the progress
	 * dialog opens before deleting starts and closes after it ends.
	 */
	private class ClearCacheTask extends AsyncTask<Object, Object, Object> {
		private ProgressDialogPro progressDialog;

		@Override
		protected void onPreExecute() {
			progressDialog = ProgressDialogPro.show(SettingActivity.this, null,
					"正在清除");
		}

		@Override
		protected void onPostExecute(Object result) {
			progressDialog.cancel();
			CommonUtils.showToast(getResources().getString(
					R.string.setting_result_clear_cache));
		}

		@Override
		protected Object doInBackground(Object[] params) {
			File internalFile = StorageUtils.getCacheDir(null, true);
			File externalFile = StorageUtils.getCacheDir(null, false);
			deleteRecursively(internalFile);
			// When both calls return the same directory, it is walked only once.
			if (!externalFile.equals(internalFile)) {
				deleteRecursively(externalFile);
			}
			return null;
		}

		/**
		 * Only files are deleted. Directories, including the cache root, are emptied but kept.
		 * listFiles can return null, for example on an I/O error, and then that directory is
		 * skipped.
		 */
		private void deleteRecursively(File file) {
			if (file.isDirectory()) {
				File[] innerFiles = file.listFiles();
				if (innerFiles != null) {
					for (File f : innerFiles) {
						deleteRecursively(f);
					}
				}
			} else {
				file.delete();
			}
		}
	}
}
