/*
 * Finishes the gift-bag sign-in that SignInCallback starts for position 6. When the sign button's
 * first animation ends, the button gets its finished background and the gift bag label, icon and
 * value appear. The button then plays the rebound animation.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.view.animation.Animation;

import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.UserUtils;

class GiftBagAnimationListener implements Animation.AnimationListener {
  final SignInCallback callback;
  final User user;

  GiftBagAnimationListener(SignInCallback callback, User user) {
    this.callback = callback;
    this.user = user;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Runs only after the first animation has ended, so the background swap is not seen
    // mid-animation.
    callback.owner.signButton.setBackgroundResource(R.drawable.find_giftbag_finish);

    callback.owner.giftBagLabel.setVisibility(View.VISIBLE);
    callback.owner.giftBagIcon.setVisibility(View.VISIBLE);
    callback.owner.giftBagValue.setVisibility(View.VISIBLE);

    // Male users see wealthReward and others see charmReward, both with a plus sign. Both
    // were already credited in SignInCallback.
    if (UserUtils.isMale(user.sex)) {
      callback.owner.giftBagValue.setText("魅力值＋" + callback.owner.wealthReward);
    } else {
      callback.owner.giftBagValue.setText("魅力值＋" + callback.owner.charmReward);
    }

    // Started after the values are visible, so the rebound plays on the updated button.
    callback.owner.signButton.startAnimation(callback.owner.reboundAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
