/*
 * Click handler for the confirm button: it deletes all stored red-packet messages, refreshes the
 * visible conversation list, then closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.alertdialogpro.AlertDialogPro;
import com.lorvitor.love.dao.RedPacketMessageDatabase;

class ConfirmDialogClickListenerThree implements View.OnClickListener {
					
					final ConversationItemLongClickListener owner;
					final AlertDialogPro dialog;

					ConfirmDialogClickListenerThree(ConversationItemLongClickListener owner, AlertDialogPro dialog) {
						this.owner = owner;
						this.dialog = dialog;
					}

					@Override
					public void onClick(View v) {
						// deleteAll removes every red-packet record, not just the record for the
						// long-pressed item.
						RedPacketMessageDatabase.getInstance().deleteAll();
						ConversationRefresher.refreshIfVisible();
						this.dialog.dismiss();
					}
				}
