package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.GiftLogAdapter;
import com.lorvitor.love.dao.NewGiftMessageDatabase;

/**
 * Lists the stored new gift messages in the visit log layout.
 */
public class NewGiftMessageLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitlog);
        ListView listView = (ListView) findViewById(R.id.listview);
        NewGiftMessageDatabase dao = NewGiftMessageDatabase.getInstance();
        dao.markAllRead();
        listView.setAdapter(new GiftLogAdapter(this, dao.getAllGifts()));
        listView.setOnItemClickListener(new GiftRecordItemClickListener(this));
    }
}
