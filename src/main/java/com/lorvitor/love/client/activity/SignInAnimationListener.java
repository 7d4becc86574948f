/*
 * Completes a day-slot sign-in when that slot's first animation ends. It shows the reward on the
 * slot, adds the rewards to the user and saves it, marks the slot as signed, and plays the rebound
 * animation. The reward amounts come from SignInCallback, which stores them on the activity before
 * starting the animation.
 */
package com.lorvitor.love.client.activity;

import android.view.animation.Animation;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;

import java.util.Map;

class SignInAnimationListener implements Animation.AnimationListener {
  final SignInCallback callback;
  final Map data;
  final User user;

  SignInAnimationListener(SignInCallback callback, Map data, User user) {
    this.callback = callback;
    this.data = data;
    this.user = user;
  }

  @Override
  public void onAnimationStart(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // The three checks are independent. If several rewards are non-zero, all of them are added to
    // the user, but the slot text and rewardKey show only the last one, checked in the order gold,
    // wealth, charm.
    if (callback.owner.goldReward != 0) {
      // The shown amount is parsed again from the response map via its string form. For example, a
      // gold value of 30.0 prints as "+30".
      callback.owner.rewardValueViews[callback.position].setText("+" + (new Double(data.get("gold").toString()).intValue()));
      callback.owner.rewardTitleViews[callback.position].setText("钻石");

      callback.owner.rewardKey = "gold";

      user.gold = user.gold + callback.owner.goldReward;
    }

    if (callback.owner.wealthReward != 0) {
      callback.owner.rewardValueViews[callback.position].setText("+" + (new Double(data.get("wealth").toString()).intValue()));
      callback.owner.rewardTitleViews[callback.position].setText("魅力值");

      callback.owner.rewardKey = "wealth";

      user.wealth = user.wealth + callback.owner.wealthReward;
    }

    if (callback.owner.charmReward != 0) {
      callback.owner.rewardValueViews[callback.position].setText("+" + (new Double(data.get("charm").toString()).intValue()));
      callback.owner.rewardTitleViews[callback.position].setText("魅力值");

      callback.owner.rewardKey = "charm";

      user.charm = user.charm + callback.owner.charmReward;
    }

    // Saved once, after all three additions, so a single write covers every reward.
    UserDao.getInstance().saveUser(user);

    callback.owner.signViews[callback.position].setBackgroundResource(R.drawable.find_bg_signsuccess);
    callback.owner.rewardValueViews[callback.position].setTextSize(20f);
    callback.owner.rewardTitleViews[callback.position].setTextSize(12f);

    callback.owner.signViews[callback.position].startAnimation(callback.owner.reboundAnimation);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }
}
