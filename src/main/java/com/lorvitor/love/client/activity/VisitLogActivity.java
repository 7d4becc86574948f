package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.VisitLogAdapter;
import com.lorvitor.love.dao.VisitLogDao;

/**
 * Who visited the current user's home page, newest first. Opening the list marks every visit read.
 */
public class VisitLogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visitlog);
        VisitLogDao dao = VisitLogDao.getInstance();
        ListView listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(new VisitLogAdapter(this, dao.getAll()));
        listView.setOnItemClickListener(new VisitLogItemClickListener(this));
        dao.markAllRead();
    }
}
