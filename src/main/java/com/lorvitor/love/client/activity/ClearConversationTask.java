/*
 * Clears the chat conversation after a block. A progress dialog is shown on the UI thread, the
 * clear runs in the background, and then the dialog is dismissed and the chat activity finished.
 */
package com.lorvitor.love.client.activity;

import android.os.AsyncTask;

import com.alertdialogpro.ProgressDialogPro;
import com.lorvitor.love.util.MessageUtils;

class ClearConversationTask extends AsyncTask {
  final BlockUserCallback owner;
  private ProgressDialogPro dialog;

  ClearConversationTask(BlockUserCallback owner) {
    this.owner = owner;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return clearConversation(params);
  }

  @Override
  protected void onPreExecute() {
    // Created before the background work starts, so dismissAndFinish always has a dialog to close.
    dialog = ProgressDialogPro.show(this.owner.parent.activity, null, "正在清理空间");
  }

  @Override
  protected void onPostExecute(Object o) {
    // Runs on the UI thread only after the clear has returned, so the chat screen closes after its
    // messages are gone.
    this.dismissAndFinish((Void) o);
  }

  protected Void clearConversation(Object... params) {
    MessageUtils.clearConversation(owner.parent.activity.conversation, true);
    return null;
  }

  protected void dismissAndFinish(Void result) {
    dialog.dismiss();

    // finish
    owner.parent.activity.finish();
  }
}
