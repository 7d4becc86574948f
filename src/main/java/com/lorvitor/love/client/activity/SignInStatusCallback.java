/*
 * Applies the server's sign-in status to UserFragment's sign-in dialog. When today is unsigned it
 * opens today's slot, or the gift bag, for tapping and shows the dialog, then it redraws each past
 * sign-in from logList.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.UserUtils;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

//获取签到状态
class SignInStatusCallback extends ApiCallback<Map> {


    final UserFragment owner;

    SignInStatusCallback(UserFragment owner, Context context, boolean showProgressDialog) {
        super(context, showProgressDialog);
        this.owner = owner;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // todayStep runs 1 to 7. Steps 1 to 6 map to array index todayStep - 1 and step 7 is the
        // gift bag, so todayStep 3 unlocks signInLayouts[2].
        int todayStep = ((Double) map.get("todayStep")).intValue();
        if (!(Boolean) map.get("todaySigned")) {
            if (todayStep == 7) {
                owner.giftBagLayout.setBackgroundResource(R.drawable.find_bg_giftbag_sign);
                owner.giftBagLayout.setOnClickListener(owner.new SignInClickListener());
            } else {
                owner.signInLayouts[todayStep - 1].setVisibility(View.VISIBLE);
                owner.signInLayouts[todayStep - 1].setBackgroundResource(R.drawable.find_bg_sign);
                owner.notSignedTexts[todayStep - 1].setVisibility(View.GONE);
                owner.signInLayouts[todayStep - 1].setOnClickListener(owner.new SignInClickListener());
            }
            // The dialog appears only on this unsigned path; a signed day leaves it hidden.
            owner.signInDialog.show();
        } else {
            if (todayStep != 7) {
                // Disables today's already signed slot. The gift bag has no array entry, hence the
                // step 7 check.
                owner.signInLayouts[todayStep - 1].setEnabled(false);
            }
        }
        List listInMap = (List) map.get("logList");
        for (int i = 0; i < listInMap.size(); i++) {
            Map dataMap = (Map) listInMap.get(i);
            // Each entry's rewards go into the fragment's shared fields because showSignInReward
            // reads them from there, so they must be set before it is called.
            owner.goldReward = new Double(dataMap.get("gold").toString()).intValue();
            owner.wealthReward = new Double(dataMap.get("wealth").toString()).intValue();
            owner.charmReward = new Double(dataMap.get("charm").toString()).intValue();
            // Gold is checked first, then wealth, then charm, so an entry with gold 10 and charm 5
            // is typed gold.
            if (owner.goldReward != 0) {
                owner.rewardType = "gold";
            } else if (owner.wealthReward != 0) {
                owner.rewardType = "wealth";
            }else if (owner.charmReward != 0) {
                owner.rewardType = "charm";
            }


            // The seventh entry, index 6, is the gift bag, drawn here because the slot arrays hold
            // only six.
            if (i == 6) {
                owner.giftBagLayout.setBackgroundResource(R.drawable.find_giftbag_finish);
                owner.giftBagGiftText.setVisibility(View.VISIBLE);
                owner.giftBagDiamondText.setVisibility(View.VISIBLE);
                owner.giftBagValuesText.setVisibility(View.VISIBLE);
                User curUser=UserDao.getInstance().getUser(AppPreferences.getUserId());
                if (UserUtils.isMale(curUser.sex)) {
                    owner.giftBagValuesText.setText("魅力值＋" + owner.wealthReward);
                } else {
                    owner.giftBagValuesText.setText("魅力值＋" + owner.charmReward);
                }
            } else {
                owner.showSignInReward(i, owner.rewardType);
            }
        }
    }
}
