/*
 * Handles a tap on a society row's agree icon by sending the answer id to the agree endpoint. It
 * keeps the row's holder, position, comment map and count so the response callback can update that
 * row.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

import java.util.Map;

class AgreeClickListener implements View.OnClickListener {
    final long answerId;
    final SocietyListAdapter.ViewHolder holder;
    final int position;
    final Map comment;
    final int agreeCount;
    final SocietyListAdapter outer;

    AgreeClickListener(SocietyListAdapter socAdapter, long answerId, SocietyListAdapter.ViewHolder holder, int position, Map comment, int agreeCount) {
        this.outer = socAdapter;
        this.answerId = answerId;
        this.holder = holder;
        this.position = position;
        this.comment = comment;
        this.agreeCount = agreeCount;
    }

    @Override
    public void onClick(View v) {
        outer.societyApi.clickAnswerContent(answerId, new AgreeResponseCallback(this, outer.context));
    }
}
