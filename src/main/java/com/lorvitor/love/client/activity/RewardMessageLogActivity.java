/*
 * Lists the stored reward messages from RewardMessageDatabase, marking them all read as the screen
 * opens. Taps on an item are handled by RewardMessageItemClickListener.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.adapter.RewardCommentAdapter;
import com.lorvitor.love.dao.RewardMessageDatabase;

public class RewardMessageLogActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.visitlog);
    initActionBar();
  }
  
  private void initActionBar() {
	  ListView listview = (ListView)findViewById(R.id.listview);
	  RewardMessageDatabase rewardMessageDao = RewardMessageDatabase.getInstance();
	  // Marks every stored message read before the list is filled with getAllMessages.
	  rewardMessageDao.markAllRead();
	  listview.setAdapter(new RewardCommentAdapter(this, rewardMessageDao.getAllMessages()));
	  listview.setOnItemClickListener(new RewardMessageItemClickListener(this));
  }
}
