/*
 * Closes the dialog held by ConversationRefresher and does nothing else, so it works as a cancel
 * button.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

class DismissClickListener3 implements View.OnClickListener {
					final ConversationRefresher owner;

					DismissClickListener3(ConversationRefresher owner) {
						this.owner = owner;
					}

					@Override
					public void onClick(View v) {
						owner.dialog.dismiss();
					}
				}
