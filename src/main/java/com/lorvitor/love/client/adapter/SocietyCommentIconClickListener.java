/*
 * Opens the comment list for an answer from its comment icon. It passes the answer id, the row's
 * current agreeStatus, and an inputStatus of "open", which the row-wide click listener does not
 * send.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.SocietyCommentListActivity;

class SocietyCommentIconClickListener implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final long answerId;
    final int position;

    SocietyCommentIconClickListener(SocietyListAdapter2 adapter, long answerId, int position) {
        this.adapter = adapter;
        this.answerId = answerId;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, SocietyCommentListActivity.class);
        intent.putExtra("answerId", answerId);
        // agreeStatus is read at click time, so a like applied since binding is included. A null
        // value is put as a null Boolean extra.
        intent.putExtra("societyAgreeStatus", (Boolean) adapter.items.get(position).get("agreeStatus"));
        intent.putExtra("inputStatus", "open");
        adapter.context.startActivity(intent);
    }
}
