package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.a_2;
import com.lorvitor.love.dao.RewardMessageDatabase;

class ConfirmDialogClickListenerTwo implements View.OnClickListener {
					
					final ConversationItemLongClickListener owner;
					final a_2 dialog;

					ConfirmDialogClickListenerTwo(ConversationItemLongClickListener owner, a_2 dialog) {
						this.owner = owner;
						this.dialog = dialog;
					}

					@Override
					public void onClick(View v) {
						RewardMessageDatabase.getInstance().deleteAll();
						ConversationRefresher.refreshIfVisible();
						this.dialog.dismiss();
					}
				}
