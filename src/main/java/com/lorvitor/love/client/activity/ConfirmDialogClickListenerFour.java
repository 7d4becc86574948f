package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;
import com.lorvitor.love.dao.NewGiftMessageDatabase;

class ConfirmDialogClickListenerFour implements View.OnClickListener {
					
					final ConversationItemLongClickListener owner;
					final a_2 dialog;

					ConfirmDialogClickListenerFour(ConversationItemLongClickListener owner, a_2 dialog) {
						this.owner = owner;
						this.dialog = dialog;
					}

					@Override
					public void onClick(View v) {
						NewGiftMessageDatabase.getInstance().deleteAll();
						ConversationRefresher.refreshIfVisible();
						this.dialog.dismiss();
					}
				}
