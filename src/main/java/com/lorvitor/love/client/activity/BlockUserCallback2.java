/*
 * Runs after the server confirms a block: it marks the locally stored user as blocked, deletes the
 * local chat conversation and refreshes the conversation list if it is visible.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.hyphenate.chat.EMConversation;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;

import retrofit.client.Response;

class BlockUserCallback2 extends ApiCallback<Void> {
					final ConversationRefresher owner;
					final long userId;
					final EMConversation conversation;

					BlockUserCallback2(ConversationRefresher owner,
									   Context context,
									   boolean disableButton,
									   long userId,
									   EMConversation conversation) {
						// disableButton is passed to the two-argument ApiCallback constructor.
						super(context, disableButton);
						this.owner = owner;
						this.userId = userId;
						this.conversation = conversation;
					}

					@Override
					protected void onResponse(Void result, Response response) {
						// The result of getUser is used without a null check, so the user must
						// already be stored in UserDao.
						User user = UserDao.getInstance().getUser(this.userId);
						user.hasBlack = true;
						UserDao.getInstance().saveUser(user);
						// 删除本地会话记录
						ConversationRefresher.chatManager.deleteConversation(this.conversation.conversationId(), false);
						ConversationRefresher.refreshIfVisible();
					}
				}
