/*
 * Opens the comment list screen for a tapped row, passing its answer id and current agree status
 * so the new screen starts in the same state.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.SocietyCommentListActivity;

class CommentClickListener implements View.OnClickListener {
    final long answerId;
    final int position;
    final SocietyListAdapter outer;

    CommentClickListener(SocietyListAdapter societyListAdapter, long answerId, int position) {
        this.outer = societyListAdapter;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent commentIntent = new Intent(outer.context, SocietyCommentListActivity.class);
        commentIntent.putExtra("answerId", answerId);
        // The status is read at click time, so an agree made after the row was bound is passed on;
        // it goes as a boxed Boolean.
        commentIntent.putExtra("societyAgreeStatus", (Boolean) outer.items.get(position).get("agreeStatus"));
        outer.context.startActivity(commentIntent);
    }
}
