/*
 * Runs on the Timer's thread and opens the packet at the listener's position minus one, e.g.
 * position 3 opens index 2.
 */
package com.lorvitor.love.client.activity;

import java.util.TimerTask;

class OpenPacketTimerTask extends TimerTask {

  final OpenPacketClickListener owner;

  OpenPacketTimerTask(OpenPacketClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.owner.activity.openPacket(owner.position - 1);
  }
}
