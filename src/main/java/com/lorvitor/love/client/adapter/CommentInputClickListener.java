/*
 * Opens the same comment list screen as a plain row tap, with the row's answer id and current
 * agree status. It also adds an input status extra set to "open".
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.SocietyCommentListActivity;

class CommentInputClickListener implements View.OnClickListener {
    final long answerId;
    final int position;
    final SocietyListAdapter outer;

    CommentInputClickListener(SocietyListAdapter societyListAdapter, long answerId, int position) {
        this.outer = societyListAdapter;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent commentIntent = new Intent(outer.context, SocietyCommentListActivity.class);
        commentIntent.putExtra("answerId", answerId);
        commentIntent.putExtra("societyAgreeStatus", (Boolean) outer.items.get(position).get("agreeStatus"));
        // This extra is the only difference from the plain row tap handler.
        commentIntent.putExtra("inputStatus", "open");
        outer.context.startActivity(commentIntent);
    }
}
