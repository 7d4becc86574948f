package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;
import com.lorvitor.love.dao.VisitLogDao;

/**
 * 删除弹窗点击处理器
 */
class ConfirmDialogClickListener implements View.OnClickListener {

  final ConversationItemLongClickListener owner;
  final a_2 dialog;

  ConfirmDialogClickListener(ConversationItemLongClickListener owner, a_2 dialog) {
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    VisitLogDao.getInstance().clearAll();
    ConversationRefresher.refreshIfVisible();
    this.dialog.dismiss();
  }
}
