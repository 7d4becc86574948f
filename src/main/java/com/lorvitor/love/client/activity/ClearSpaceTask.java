/*
 * Clears the chat activity's conversation on a background thread behind a progress dialog, then
 * dismisses the dialog and finishes the activity on the UI thread. AsyncTask calls onPreExecute
 * before onPostExecute, so progressDialog exists by the time it is dismissed.
 */
package com.lorvitor.love.client.activity;

import android.os.AsyncTask;

import com.lorvitor.love.util.MessageUtils;

/** The async task to clear up space and then finish the chat. */
class ClearSpaceTask extends AsyncTask<Object, Void, Void> {
    final ChatActivity activity;
    private com.alertdialogpro.ProgressDialogPro progressDialog;

    ClearSpaceTask(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        progressDialog = com.alertdialogpro.ProgressDialogPro.show(activity, null,
                "正在清理空间");
    }

    @Override
    protected Void doInBackground(Object... objects) {
        MessageUtils.clearConversation(activity.conversation, true);
        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        progressDialog.dismiss();
        activity.finish();
    }
}
