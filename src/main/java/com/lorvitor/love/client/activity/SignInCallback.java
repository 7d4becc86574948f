/*
 * Handles the sign-in reply for the slot at position. It marks the day as signed, disables the
 * button, records the sign time, stores the three reward amounts on SignInActivity, and starts the
 * matching animation. The user is credited here for position 6, and in SignInAnimationListener for
 * every other slot.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.UserUtils;

import java.util.Map;

import retrofit.client.Response;

class SignInCallback extends ApiCallback<Map> {
  final SignInActivity owner;
  final int position;

  SignInCallback(SignInActivity owner, Context context,
                 boolean showDialog, int position) {
    super(context, showDialog);
    this.owner = owner;
    this.position = position;
  }

  @Override
  protected void onResponse(Map data, Response response) {
    owner.signedText.setText("已签到");

    User user = UserDao.getInstance().getUser(AppPreferences.getUserId());

    owner.signButton.setEnabled(false);
    AppPreferences2.setTimeSign(System.currentTimeMillis());

    // Each amount is cast to Double and truncated, so 15.0 becomes 15. Both animation listeners
    // read these fields later.
    owner.goldReward = ((Double) data.get("gold")).intValue();
    owner.wealthReward = ((Double) data.get("wealth")).intValue();
    owner.charmReward = ((Double) data.get("charm")).intValue();

    // update UI
    if (position != 6) {
      owner.signViews[position].setEnabled(false);
      owner.signViews[position].startAnimation(owner.signAnimation);
      // The listener is attached in the same UI-thread pass as startAnimation, before the
      // animation runs, so its end callback still arrives.
      owner.signAnimation.setAnimationListener(new SignInAnimationListener(this, data, user));
    } else {
      owner.signButton.startAnimation(owner.signAnimation);
      owner.signAnimation.setAnimationListener(new GiftBagAnimationListener(this, user));

      // Gold always counts, plus wealth for male users or charm for everyone else. The user is
      // saved right away instead of when the animation ends.
      user.gold = user.gold + owner.goldReward;
      if (UserUtils.isMale(user.sex)) {
        user.wealth = user.wealth + owner.wealthReward;
      } else {
        user.charm = user.charm + owner.charmReward;
      }
      UserDao.getInstance().saveUser(user);
    }
  }
}
