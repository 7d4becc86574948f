/*
 * Keeps the send and get tab labels of RedPacketRecordActivity in step with its ViewPager by
 * setting their text colors whenever a page is selected.
 */
package com.lorvitor.love.client.activity;

import android.support.v4.view.ViewPager;

import com.lorvitor.love.R;

class RedPacketPageChangeListener implements ViewPager.OnPageChangeListener {

  final RedPacketRecordActivity activity;

  RedPacketPageChangeListener(RedPacketRecordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

  @Override
  public void onPageSelected(int position) {
    // Page 0 gives the send tab the reward_host_name color and the get tab friendship_value.
    // Any other page swaps the two.
    if (position == 0) {
      activity.sendTab.setTextColor(activity.getResources().getColor(R.color.reward_host_name));
      activity.getTab.setTextColor(activity.getResources().getColor(R.color.friendship_value));
    }
    else {
      activity.sendTab.setTextColor(activity.getResources().getColor(R.color.friendship_value));
      activity.getTab.setTextColor(activity.getResources().getColor(R.color.reward_host_name));
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) {}
}
