/*
 * Fills the weekly rank header from the load response. The three values in "valueList" become the
 * score texts and stay in topUserIds for the prize callbacks, while each entry of "list" sets up
 * one ranked slot. A switch on the list size falls through from the lowest filled rank upward, so
 * three entries fill third, second and first, two fill second and first, and one fills first only.
 * Each slot stores its user map on the activity for the avatar click listeners and sets its award
 * button from whether the slot is the current user, that slot's gold and its agree ids.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RankWeekLoadCallback extends ApiCallback<Map> {

    /**
     * Screen whose views and rank fields this callback writes; the avatar listeners read the
     * stored users back through this field.
     */
    final RankWeekGetAwardActivity activity;

    RankWeekLoadCallback(RankWeekGetAwardActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map map, Response response) {
        // Each entry is a map with "user", "gold" and "agreeIds" keys, read by position in the
        // cases below.
        List list = (List) map.get("list");
        // Values are read in rank order, and the prize callbacks later read indexes 1 and 2 of
        // this same list.
        activity.topUserIds = (List) map.get("valueList");
        // Scores are written before the size check, so valueList needs at least three entries even
        // when list is empty; for example [120.0, 80.0, 40.0] shows 120, 80 and 40.
        activity.firstScore.setText(((Double) activity.topUserIds.get(0)).intValue() + "");
        activity.secondScore.setText(((Double) activity.topUserIds.get(1)).intValue() + "");
        activity.thirdScore.setText(((Double) activity.topUserIds.get(2)).intValue() + "");
        // Each rank falls through to the ranks above it; more than three entries leave the views untouched
        switch (list.size()) {
            // No ranked users: the whole header is hidden and no slot is set up.
            case 0:
                activity.headLayout.setVisibility(View.GONE);
                return;
            // Three entries: third place reads list index 2, then execution runs on into case 2
            // and case 1 because there is no break.
            case 3:
                activity.thirdAvatar.setVisibility(View.VISIBLE);
                activity.thirdNickname.setVisibility(View.VISIBLE);
                activity.thirdScore.setVisibility(View.VISIBLE);
                activity.thirdAwardButton.setVisibility(View.VISIBLE);
                activity.thirdAwardBg.setVisibility(View.VISIBLE);
                // Stored on the activity so RankWeekThirdAvatarClickListener can read its userId
                // when the avatar is tapped.
                activity.thirdUser = (Map) ((Map) list.get(2)).get("user");
                // On the user's own slot a gold of 0 keeps the button active with the self label;
                // any other value disables it.
                int thirdUserGold = ((Double) ((Map) list.get(2)).get("gold")).intValue();
                // agreeIds may be missing; the null check below treats a missing list like one
                // without the current user.
                List thirdAgreeIds = (List) ((Map) list.get(2)).get("agreeIds");
                activity.thirdNickname.setText(activity.thirdUser.get("nickname").toString());
                activity.thirdAvatar.setImageURI(Uri.parse(activity.thirdUser.get("avatarUrl").toString()));
                activity.thirdAvatar.setOnClickListener(new RankWeekThirdAvatarClickListener(this));

                // Ids arrive as Double and are narrowed to long before comparing with the stored
                // user id.
                if (((Double) activity.thirdUser.get("userId")).longValue() == AppPreferences.getUserId()) {
                    if (thirdUserGold == 0) {
                        activity.thirdAwardButton.setText(R.string.rank_week_getaward_bt_self);
                    } else {
                        activity.thirdAwardButton.setText("");
                        activity.thirdAwardButton.setEnabled(false);
                        activity.thirdAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    }
                } else {
                    // The long user id is cast to double because the list elements are Doubles; a
                    // boxed Long would never equal a Double element, so contains would always be
                    // false.
                    if (thirdAgreeIds != null && thirdAgreeIds.contains((double) AppPreferences.getUserId())) {
                        activity.thirdAwardButton.setText("");
                        activity.thirdAwardButton.setEnabled(false);
                        activity.thirdAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    } else {
                        activity.thirdAwardButton.setText(R.string.rank_week_getaward_bt_others);
                    }
                }
            // Reached directly for two entries or by fall-through from case 3; second place reads
            // list index 1.
            case 2:
                // Stored on the activity for RankWeekSecondAvatarClickListener.
                activity.secondUser = (Map) ((Map) list.get(1)).get("user");
                activity.secondAvatar.setVisibility(View.VISIBLE);
                activity.secondNickname.setVisibility(View.VISIBLE);
                activity.secondScore.setVisibility(View.VISIBLE);
                activity.secondAwardButton.setVisibility(View.VISIBLE);
                activity.secondAwardBg.setVisibility(View.VISIBLE);
                int secondUserGold = ((Double) ((Map) list.get(1)).get("gold")).intValue();
                List secondAgreeIds = (List) ((Map) list.get(1)).get("agreeIds");
                activity.secondNickname.setText(activity.secondUser.get("nickname").toString());
                activity.secondAvatar.setImageURI(Uri.parse(activity.secondUser.get("avatarUrl").toString()));
                activity.secondAvatar.setOnClickListener(new RankWeekSecondAvatarClickListener(this));

                // Same own-slot and agree rules as the third slot, applied to the second award
                // button.
                if (((Double) activity.secondUser.get("userId")).longValue() == AppPreferences.getUserId()) {
                    if (secondUserGold == 0) {
                        activity.secondAwardButton.setText(R.string.rank_week_getaward_bt_self);
                    } else {
                        activity.secondAwardButton.setText("");
                        activity.secondAwardButton.setEnabled(false);
                        activity.secondAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    }
                } else {
                    if (secondAgreeIds != null && secondAgreeIds.contains((double) AppPreferences.getUserId())) {
                        activity.secondAwardButton.setText("");
                        activity.secondAwardButton.setEnabled(false);
                        activity.secondAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    } else {
                        activity.secondAwardButton.setText(R.string.rank_week_getaward_bt_others);
                    }
                }
            // Reached for one, two or three entries; first place always reads list index 0.
            case 1:
                // Stored on the activity for RankWeekFirstAvatarClickListener.
                activity.firstUser = (Map) ((Map) list.get(0)).get("user");
                activity.firstAvatar.setVisibility(View.VISIBLE);
                activity.firstNickname.setVisibility(View.VISIBLE);
                activity.firstScore.setVisibility(View.VISIBLE);
                activity.firstAwardButton.setVisibility(View.VISIBLE);
                activity.firstAwardBg.setVisibility(View.VISIBLE);
                int firstUserGold = ((Double) ((Map) list.get(0)).get("gold")).intValue();
                List firstAgreeIds = (List) ((Map) list.get(0)).get("agreeIds");
                activity.firstNickname.setText(activity.firstUser.get("nickname").toString());
                activity.firstAvatar.setImageURI(Uri.parse(activity.firstUser.get("avatarUrl").toString()));
                activity.firstAvatar.setOnClickListener(new RankWeekFirstAvatarClickListener(this));

                // Same own-slot and agree rules as the other slots, applied to the first award
                // button.
                if (((Double) activity.firstUser.get("userId")).longValue() == AppPreferences.getUserId()) {
                    if (firstUserGold == 0) {
                        activity.firstAwardButton.setText(R.string.rank_week_getaward_bt_self);
                    } else {
                        activity.firstAwardButton.setText("");
                        activity.firstAwardButton.setEnabled(false);
                        activity.firstAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    }
                } else {
                    if (firstAgreeIds != null && firstAgreeIds.contains((double) AppPreferences.getUserId())) {
                        activity.firstAwardButton.setText("");
                        activity.firstAwardButton.setEnabled(false);
                        activity.firstAwardButton.setBackgroundResource(R.drawable.rank_week_getaward_bg_gray);
                    } else {
                        activity.firstAwardButton.setText(R.string.rank_week_getaward_bt_others);
                    }
                }
                // Ends the fall-through chain once the first slot is done.
                break;
            // Sizes above three skip every slot, while the three scores set above stay on screen.
            default:
                return;
        }
    }

    /**
     * Only hands the error to ApiCallback's own handling.
     */
    @Override
    protected void handleError(RetrofitError error) {
        super.handleError(error);
    }
}
