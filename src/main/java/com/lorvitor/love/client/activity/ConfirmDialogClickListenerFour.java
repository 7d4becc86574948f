/*
 * Click handler for the confirm button: it deletes all stored gift messages, refreshes the visible
 * conversation list, then closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.dao.NewGiftMessageDatabase;

class ConfirmDialogClickListenerFour implements View.OnClickListener {
					
					final ConversationItemLongClickListener owner;
					final AlertDialogPro dialog;

					ConfirmDialogClickListenerFour(ConversationItemLongClickListener owner, AlertDialogPro dialog) {
						this.owner = owner;
						this.dialog = dialog;
					}

					@Override
					public void onClick(View v) {
						// deleteAll removes every gift record, not just the record for the
						// long-pressed item.
						NewGiftMessageDatabase.getInstance().deleteAll();
						ConversationRefresher.refreshIfVisible();
						this.dialog.dismiss();
					}
				}
