/*
 * Applies a confirmed birthdate change locally: once the server call succeeds, the stored current
 * user gets the new birthdate and the activity closes with RESULT_OK.
 */
package com.lorvitor.love.client.activity;

import android.app.Activity;
import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import retrofit.client.Response;

class BirthdateSaveCallback extends ApiCallback<Void> {
	
	final UpdateBirthdateActivity activity;
	
	final User user;
	
	/**
	 * Constructor.
	 * 
	 * @param activity              UpdateBirthdateActivity
	 * @param context               Context
	 * @param showProgressDialog    是否显示等待对话框.
	 * @param user                  用户信息
	 */
	BirthdateSaveCallback(UpdateBirthdateActivity activity, Context context,
			boolean showProgressDialog, User user) {
		super(context, showProgressDialog);
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	protected void onSuccess(Void resultData, Response response) {
		// 更新用户生日
		UserDao dao = UserDao.getInstance();
		// Only the birthdate field is copied onto the user loaded by the stored id, so other local
		// fields are kept.
		User currentUser = dao.getUser(AppPreferences.getUserId());
		currentUser.birthdate = user.birthdate;
		dao.saveUser(currentUser);
		// 设置返回码
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
