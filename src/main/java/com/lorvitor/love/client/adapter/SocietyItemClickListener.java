/*
 * Opens the comment list for an answer when its row is tapped. It passes the answer id and the
 * row's current agreeStatus, but no inputStatus extra.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.SocietyCommentListActivity;

class SocietyItemClickListener implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final long answerId;
    final int position;

    SocietyItemClickListener(SocietyListAdapter2 adapter, long answerId, int position) {
        this.adapter = adapter;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SocietyCommentListActivity.class);
        intent.putExtra("answerId", answerId);
        // The lookup happens at click time through the adapter's list, so it sees updates the like
        // callback made.
        intent.putExtra("societyAgreeStatus", (Boolean) adapter.items.get(position).get("agreeStatus"));
        adapter.context.startActivity(intent);
    }
}
