/*
 * Marks every chat conversation as read, along with all visitor, reward, gift and red-packet
 * records, then updates the unread badge, reloads the conversation list and closes the dialog.
 */
package com.lorvitor.love.client.activity;

import android.view.View;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.dao.NewGiftMessageDatabase;
import com.lorvitor.love.dao.RedPacketMessageDatabase;
import com.lorvitor.love.dao.RewardMessageDatabase;
import com.lorvitor.love.dao.VisitLogDao;

class MarkAllReadClickListener implements View.OnClickListener {

					final ConversationRefresher owner;

					MarkAllReadClickListener(ConversationRefresher owner) {
						this.owner = owner;
					}

					@Override
					public void onClick(View v) {
						// 标记所有会话为已读
						for (EMConversation conversation : ConversationRefresher.chatManager.getAllConversations().values()) {
							conversation.markAllMessagesAsRead();

							// 阅后即焚消息保持未读
							for (EMMessage message : conversation.getAllMessages()) {
								// Burn-after-reading messages are put back to unread after
								// markAllMessagesAsRead has run; doing it in the other order would
								// lose their unread state.
								if ("ephemeral".equals(message.getStringAttribute("burn", null))) {
									message.setUnread(true);
								}
							}
						}

						// 标记所有来访为已读
						VisitLogDao.getInstance().markAllRead();

						// 标记所有打赏消息为已读
						RewardMessageDatabase.getInstance().markAllRead();
						NewGiftMessageDatabase.getInstance().markAllRead();
						RedPacketMessageDatabase.getInstance().markAllRead();

						// 刷新
						this.owner.updateUnreadBadge();
						this.owner.adapter.loadAllConversations();
						this.owner.dialog.dismiss();
					}
				}
