/*
 * Clears one chat conversation on a background thread while a progress dialog is shown, then
 * refreshes the conversation list. AsyncTask runs onPreExecute, doInBackground and onPostExecute
 * in that fixed order, so the dialog always exists before onClearFinished dismisses it.
 */
package com.lorvitor.love.client.activity;

import android.os.AsyncTask;

import com.alertdialogpro.ProgressDialogPro;
import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.util.MessageUtils;

/**
 * 删除聊天记录任务
 */
class ClearConversationTask2 extends AsyncTask<Object, Void, Void> {
  private ProgressDialogPro progressDialog;
  final ConfirmDeleteListener owner;

  ClearConversationTask2(ConfirmDeleteListener owner) {
    this.owner = owner;
  }

  @Override
  protected Void doInBackground(Object... params) {
    return clearConversation(params);
  }

  @Override
  protected void onPostExecute(Void ignored) {
    onClearFinished(ignored);
  }

  @Override
  protected void onPreExecute() {
    // The activity is reached through owner.parent.host.fragment, so every link in that chain must
    // be non-null when execute is called.
    this.progressDialog = ProgressDialogPro.show(this.owner.parent.host.fragment.getActivity(), null, "正在清理空间");
  }

  protected Void clearConversation(Object... params) {
    // Only params[0] is read: execute must be given the EMConversation first, and calling it with
    // no arguments throws.
    EMConversation conversation = (EMConversation) params[0];
    MessageUtils.clearConversation(conversation, true);
    return null;
  }

  protected void onClearFinished(Void ignored) {
    this.progressDialog.dismiss();
    ConversationRefresher.refreshIfVisible();
  }
}
