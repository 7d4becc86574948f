/*
 * Opens the personal home page of a comment's author. The user id is read at click time from the
 * adapter's current list, at the bound position, so a list replaced through setComments is what
 * gets read.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class CommentAvatarClickListener implements View.OnClickListener {
    final SocietyCommentAdapter adapter;
    final int position;

    CommentAvatarClickListener(SocietyCommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        // Numbers in the parsed map are held as Double, so the cast comes before taking the long
        // value.
        long userId = ((Double) ((Map) adapter.comments.get(position).get("fromUser")).get("userId")).longValue();
        intent.putExtra("userId", userId);
        adapter.context.startActivity(intent);
    }
}
