/*
 * Click handler for the confirm button: it deletes every visit log record, refreshes the
 * conversation list so the visitor entry shows the change, then closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.dao.VisitLogDao;

/**
 * 删除弹窗点击处理器
 */
class ConfirmDialogClickListener implements View.OnClickListener {

  final ConversationItemLongClickListener owner;
  final AlertDialogPro dialog;

  ConfirmDialogClickListener(ConversationItemLongClickListener owner, AlertDialogPro dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    VisitLogDao.getInstance().clearAll();
    // The refresh runs before dismiss, so the list already reflects the cleared visit log when the
    // dialog closes.
    ConversationRefresher.refreshIfVisible();
    this.dialog.dismiss();
  }
}
