/*
 * Lists every stored red-packet message in a plain list, using the visit-log layout.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;

public class RedPacketMessageLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitlog);
        initActionBar();
    }

    private void initActionBar() {
        ListView logList = (ListView) findViewById(R.id.listview);
        com.lorvitor.love.dao.RedPacketMessageDatabase dao = com.lorvitor.love.dao.RedPacketMessageDatabase.getInstance();
        // All messages are marked read before they are fetched and shown, so opening this screen
        // clears the unread state even if the list is never scrolled.
        dao.markAllRead();
        logList.setAdapter(new com.lorvitor.love.client.adapter.RedPacketCommentAdapter(this, dao.getAllMessages()));
        logList.setOnItemClickListener(new RedPacketLogItemClickListener(this));
    }
}
