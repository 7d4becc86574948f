/*
 * Plays the open-packet animation on the activity's close icon. About 500 ms later, an
 * OpenPacketTimerTask on a Timer thread asks the activity to open the packet at this listener's
 * position.
 */
package com.lorvitor.love.client.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.lorvitor.love.R;

import java.util.Timer;

class OpenPacketClickListener implements View.OnClickListener {

  final RedPacketItemClickListener owner;
  final int position;

  OpenPacketClickListener(RedPacketItemClickListener owner, int position) {
    this.owner = owner;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    owner.activity.closeIcon.setImageResource(R.drawable.open_red_packet_animation);
    // getDrawable returns the resource set on the line above, and the cast assumes it is an
    // AnimationDrawable so that start() can run it.
    owner.activity.animation = (AnimationDrawable) owner.activity.closeIcon.getDrawable();
    owner.activity.animation.start();

    OpenPacketTimerTask timerTask = new OpenPacketTimerTask(this);
    // Each click creates its own Timer, which runs the task once after the delay.
    new Timer().schedule(timerTask, 500);
  }
}
