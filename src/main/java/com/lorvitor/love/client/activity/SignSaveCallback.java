/*
 * Applies a confirmed signature change locally: after the server call succeeds, RESULT_OK is set,
 * the stored current user gets the new signature, and the activity closes.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

class SignSaveCallback extends ApiCallback<Void> {
	
	final UpdateSignActivity activity;
	
	/**
	 * Carries the signature that was sent; only that field is read on success.
	 */
	final User user;
	
	/**
	 * Constructor.
	 * 
	 * @param activity              UpdateSignActivity
	 * @param context               Context.
	 * @param showProgressDialog    是否显示等待对话框.
	 * @param user                  用户信息
	 */
	SignSaveCallback(UpdateSignActivity activity, Context context,
			boolean showProgressDialog, User user) {
		super(context, showProgressDialog);
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	protected void onSuccess(Void resultData, Response response) {
		// 设置返回码
		activity.setResult(Activity.RESULT_OK);
		// 更新用户签名
		User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
		// Copies only the signature onto the user loaded by the stored id.
		currentUser.signature = user.signature;
		UserDao.getInstance().saveUser(currentUser);
		activity.finish();
	}

}
