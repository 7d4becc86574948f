/*
 * Reacts to actions on chat bubbles reported by ChatMessageAdapter by opening image viewers,
 * playing voice, building choice dialogs, starting the countdown service or refreshing the list,
 * always through the owning ChatActivity's fields. The long-click and resend dialogs pass the
 * dialog and message to small click listeners, which call back through this object's activity
 * field. Messages whose "burn" attribute is "ephemeral" are handled apart: they open a separate
 * image viewer, cannot be copied, and are the ones the read countdown tracks.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.ChatMessageAdapter;
import com.lorvitor.love.rest.CountDownTimerService;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.MessageUtils;

import java.util.HashSet;

/**
 * 监听并处理聊天消息事件
 */
class ChatMessageActionListener implements ChatMessageAdapter.MessageActionListener {
	/**
	 * Read by the helper click listeners as owner.activity, so they reach the chat screen through
	 * this object.
	 */
	final ChatActivity activity;

	ChatMessageActionListener(ChatActivity activity){
		this.activity = activity;
	}

	@Override
	public void onImageClick(EMMessage message) {
		EMImageMessageBody body = (EMImageMessageBody) message.getBody();
		String url;
		if (message.direct() == EMMessage.Direct.SEND) {
			url = "file://" + body.getLocalUrl();
		} else {
			url = body.getRemoteUrl();
		}

		String burnAfterReading = message.getStringAttribute("burn", null);
		if ("ephemeral".equals(burnAfterReading)) {
			// The burn viewer also gets the message id, while the normal viewer below gets only
			// the URL.
			Intent intent = new Intent(activity, ShowBurnImageActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("msgId", message.getMsgId());
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, ShowPictureActivity.class);
			intent.putExtra("url", url);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onVoiceClick(EMMessage message) {
		// Marks the message listened before playback starts; playVoiceMessage is handed a message
		// with what 1 obtained from refreshHandler.
		if (!message.isListened()) {
			activity.chatManager.setMessageListened(message);
		}
		MessageUtils.playVoiceMessage(message,
				activity.refreshHandler.obtainMessage(1));
	}

	@Override
	public void onMessageLongClick(EMMessage message) {
		// Copy is offered only for text messages that are not ephemeral; for example an ephemeral
		// text or any image hides the copy row with GONE.
		boolean copy = message.getType() == EMMessage.Type.TXT;
		copy = copy
				&& !"ephemeral".equals(message.getStringAttribute("burn", null));
		LayoutInflater inflater = LayoutInflater.from(activity);
		View content = inflater.inflate(R.layout.dialog_item_choose, null);
		AlertDialogPro dialog = new AlertDialogPro.Builder(activity,
				R.style.theme_alertdialogpro_transparent).setView(content)
				.show();

		TextView titleText = (TextView) content
				.findViewById(R.id.dialog_item_choose_title);
		TextView copyText = (TextView) content
				.findViewById(R.id.dialog_item_choose_1);
		TextView deleteText = (TextView) content
				.findViewById(R.id.dialog_item_choose_2);

		titleText.setText("消息");
		copyText.setText("复制");
		deleteText.setText("删除");

		if (copy) {
			copyText.setVisibility(View.VISIBLE);
		} else {
			copyText.setVisibility(View.GONE);
		}
		copyText.setOnClickListener(new CopyTextClickListener(this,dialog,message));
		deleteText.setOnClickListener(new DeleteMessageClickListener(this,dialog,message));
	}

	@Override
	public void onResendClick(EMMessage message) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View content = inflater.inflate(R.layout.dialog_item_button, null);
		// The dialog is built on BaseActivity.getCurrentActivity(), while its layout is inflated
		// with this activity's inflater.
		AlertDialogPro dialog = new AlertDialogPro.Builder(BaseActivity.getCurrentActivity(),
				R.style.theme_alertdialogpro_transparent)
				.setView(content)
				.show();

		TextView titleText = (TextView) content.findViewById(R.id.dialog_item_btn_title);
		TextView textText = (TextView) content.findViewById(R.id.dialog_item_btn_text);
		TextView positiveButton = (TextView) content.findViewById(R.id.dialog_item_btn_positive);
		TextView negativeButton = (TextView) content.findViewById(R.id.dialog_item_btn_negative);

		titleText.setText("重发消息");
		textText.setText("此消息未发送成功，确定重新发送吗？");
		negativeButton.setText(R.string.common_label_cancel);
		positiveButton.setText(R.string.common_label_confirm);

		negativeButton.setOnClickListener(new DismissDialogClickListener(this,dialog));
		// Cancel only dismisses; confirm hands the message to ResendMessageClickListener, which
		// sends it again.
		positiveButton.setOnClickListener(new ResendMessageClickListener(this,message,dialog));
	}

	@Override
	public void onAvatarClick(long userId) {
		Intent intent = new Intent(activity, PersonalHomePageActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}

	@Override
	public void onMessageRead(EMMessage message) {
		Intent intent = new Intent(activity, CountDownTimerService.class);
		intent.putExtra("msg", message); // 放入消息
		intent.putExtra("userid", activity.user.userId.toString()); // 放入用户的ID

		// The preference holds a JSON set of message ids; if it contains this message's id the
		// service is not started, and with no stored JSON the service always starts.
		String msgId = AppPreferences2.getMsgId();

		if (msgId != null) {
			// The parsed set is written into activity.pendingUserIds each time a read is reported.
			activity.pendingUserIds = activity.gson.fromJson(msgId, HashSet.class);
			if (activity.pendingUserIds.contains(message.getMsgId())) {

			} else {
				activity.startService(intent);
			}
		} else {
			activity.startService(intent);
		}
	}

	@Override
	public void onClearRequested() {
		activity.refreshNow(false);
	}
}
