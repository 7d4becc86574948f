/*
 * Chains a second animation step on a pair of chat avatars. When the first animation ends, the
 * left and right avatar views each get their own animation loaded from resources, and the
 * message's id is handed to AppPreferences2.addAnimId.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.util.AppPreferences2;

class ChatAvatarAnimationListener implements Animation.AnimationListener {
    final EMMessage message;
    final SimpleDraweeView rightAvatar;
    final Context context;
    final SimpleDraweeView leftAvatar;
    final ChatMessageAdapter chatAdapter;

    ChatAvatarAnimationListener(ChatMessageAdapter chatAdapter, SimpleDraweeView leftAvatar, Context context, SimpleDraweeView rightAvatar, EMMessage message) {
        this.chatAdapter = chatAdapter;
        this.leftAvatar = leftAvatar;
        this.context = context;
        this.rightAvatar = rightAvatar;
        this.message = message;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        leftAvatar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.chat_protect_avatar_left));
        rightAvatar.setAnimation(AnimationUtils.loadAnimation(context, R.anim.chat_protect_avatar_right));


        // The id is recorded only after the first animation has ended, not when it starts.
        AppPreferences2.addAnimId(message.getMsgId());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
