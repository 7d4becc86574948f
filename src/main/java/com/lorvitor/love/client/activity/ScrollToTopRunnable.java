/*
 * Scrolls the wallet's scroll view back to the top. It is posted so it runs after the current UI
 * work, including setAdapter.
 */
package com.lorvitor.love.client.activity;

class ScrollToTopRunnable implements Runnable {
  final WalletGoldPackageCallback owner;

  ScrollToTopRunnable(WalletGoldPackageCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.activity.scrollView.scrollTo(0, 0);
  }
}
