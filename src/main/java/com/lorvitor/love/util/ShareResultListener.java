/*
 * Reports a share result with a toast, choosing one of three messages by the returned code: 200,
 * 40000, or any other value; the start callback does nothing.
 */
package com.lorvitor.love.util;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

final class ShareResultListener implements SocializeListeners.SnsPostListener {
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		if (eCode == 200) {
			CommonUtils.showToast("");
		} else if (eCode == 40000) {
			CommonUtils.showToast("");
		} else {
			CommonUtils.showToast("");
		}
	}
}
