/*
 * Fills the fan section of PersonalHomePageActivity from a fan-list response. The list is stored
 * in the activity's fansList and its size is formatted into the count label. Up to three fixed
 * slots are then filled from the first entries, each with avatar, level, nickname, age, intimacy
 * value and guardian marker. Slots with no fan behind them are hidden, and the more button appears
 * only when entries remain past the third. Each shown entry must carry sex, avatarUrl and
 * nickname, plus wealth, charm, birthdate and friendship as Double and novice and protectMe as
 * Boolean, or a cast or toString throws.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.UserUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class FansListCallback extends ApiCallback<Map> {
    /**
     * Activity whose slot views, fansList and moreButton are written directly from onSuccess.
     */
    final PersonalHomePageActivity activity;

    /**
     * The context goes to ApiCallback, and the activity is kept separately for its fields.
     */
    FansListCallback(final PersonalHomePageActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(Map map, Response respons) {
        // Loaded once per response and set as the right-hand compound drawable of each novice's
        // nickname, so one Drawable instance can end up on as many as three TextViews.
        Drawable rightDrawable = activity.getResources().getDrawable(R.drawable.encounter_icon_new);

        // Replaces any earlier list. The cast is unchecked, so a missing "list" value only fails
        // at the size() call below.
        activity.fansList = (List<Map>)map.get("list");
        int fansCount = activity.fansList.size();
        // The count shown is the number of entries returned, not a separate total: a response with
        // 7 entries passes 7 as the format argument.
        String fans = String.format(activity.getResources().getString(R.string.personhomepage_bg_fans), fansCount);
        activity.fansCountText.setText(fans);

        // The size checks are separate ifs, but the size does not change between them, so at most
        // one of the ==0, ==1, ==2 and >=3 branches runs; the >3 check at the end can add to the
        // >=3 branch.
        if (activity.fansList.size() == 0) {
            // With no fans, the whole section and all three slots are hidden.
            activity.fansLayout.setVisibility(View.GONE);
            activity.fans1Layout.setVisibility(View.GONE);
            activity.fans2Layout.setVisibility(View.GONE);
            activity.fans3Layout.setVisibility(View.GONE);
        }
        if (activity.fansList.size() == 1) {
            // The level comes from UserUtils.getLevel, with sex as a string and wealth and charm
            // truncated by intValue, so a charm of 88.9 passes 88.
            int fans_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(0).get("sex")), ((Double) activity.fansList.get(0).get("wealth")).intValue(), ((Double) activity.fansList.get(0).get("charm")).intValue());
            // The avatar URL string is parsed into a Uri and set as the image view's source.
            activity.fans1Avatar.setImageURI(Uri.parse(activity.fansList.get(0).get("avatarUrl").toString()));
            // The level text is padded with two spaces on each side, so level 5 gives "  Lv5  ".
            activity.fans1Level.setText("  Lv" + fans_level + "  ");
            // The (boolean) cast unboxes the stored Boolean, so a missing novice key throws
            // instead of counting as false.
            if ((boolean) activity.fansList.get(0).get("novice")) {
                activity.fans1Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans1Nickname.setText(activity.fansList.get(0).get("nickname").toString());
            // Only the exact string "F" picks the _nv background; any other sex value, including a
            // lowercase one, gets the _nan background.
            if (activity.fansList.get(0).get("sex").toString().equals("F")) {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            // birthdate is read as epoch milliseconds: the Double is cut to a long, wrapped in a
            // Date and turned into an age by UserUtils.getAge, and two spaces are appended as
            // padding.
            String age = String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(0).get("birthdate")).longValue())));
            activity.fans1Age.setText(age + "  ");
            // Friendship follows a fixed label and is truncated to int, so 12.7 shows as 12.
            activity.fans1Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(0).get("friendship")).intValue()));
            // A guardian entry shows the protect sign and the name view. When protectMe is false,
            // neither view is touched here, so both keep the visibility the layout gives them.
            if ((boolean) activity.fansList.get(0).get("protectMe")) {
                activity.fans1ProtectSign.setVisibility(View.VISIBLE);
                activity.fans1Name.setVisibility(View.VISIBLE);
                // An empty protectName falls back to the fixed default name. protectName is read
                // only in this branch, so only guardian entries need it.
                if (activity.fansList.get(0).get("protectName").toString().length() != 0) {
                    activity.fans1Name.setText(activity.fansList.get(0).get("protectName").toString());
                } else {
                    activity.fans1Name.setText("守护者");
                }
            }
            // One fan: slots 2 and 3 are hidden, and slot 1 keeps its laid-out visibility.
            activity.fans2Layout.setVisibility(View.GONE);
            activity.fans3Layout.setVisibility(View.GONE);
        }
        // Two fans: slot 1 is filled exactly as in the one-fan branch, slot 2 is filled the same
        // way from entry 1, and slot 3 is hidden.
        if (activity.fansList.size() == 2) {
            int fans_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(0).get("sex")), ((Double) activity.fansList.get(0).get("wealth")).intValue(), ((Double) activity.fansList.get(0).get("charm")).intValue());
            int fans2_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(1).get("sex")), ((Double) activity.fansList.get(1).get("wealth")).intValue(), ((Double) activity.fansList.get(1).get("charm")).intValue());
            activity.fans1Avatar.setImageURI(Uri.parse(activity.fansList.get(0).get("avatarUrl").toString()));
            activity.fans1Level.setText("  Lv" + fans_level + "  ");
            if ((boolean) activity.fansList.get(0).get("novice")) {
                activity.fans1Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans1Nickname.setText(activity.fansList.get(0).get("nickname").toString());
            if (activity.fansList.get(0).get("sex").toString().equals("F")) {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            activity.fans1Age.setText(String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(0).get("birthdate")).longValue()))) + "  ");
            activity.fans1Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(0).get("friendship")).intValue()));
            if ((boolean) activity.fansList.get(0).get("protectMe")) {
                activity.fans1ProtectSign.setVisibility(View.VISIBLE);
                activity.fans1Name.setVisibility(View.VISIBLE);
                if (activity.fansList.get(0).get("protectName").toString().length() != 0) {
                    activity.fans1Name.setText(activity.fansList.get(0).get("protectName").toString());
                } else {
                    activity.fans1Name.setText("守护者");
                }
            }
            // Slot 2 repeats the slot 1 steps for entry 1. Age text and background are set in a
            // different order, but the result is the same.
            activity.fans2Avatar.setImageURI(Uri.parse(activity.fansList.get(1).get("avatarUrl").toString()));
            activity.fans2Level.setText("  Lv" + fans2_level + "  ");
            if ((boolean) activity.fansList.get(1).get("novice")) {
                activity.fans2Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans2Nickname.setText(activity.fansList.get(1).get("nickname").toString());
            String age1 = String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(1).get("birthdate")).longValue())));
            activity.fans2Age.setText(age1 + "  ");
            if (activity.fansList.get(1).get("sex").toString().equals("F")) {
                activity.fans2Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans2Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            if ((boolean) activity.fansList.get(1).get("protectMe")) {
                activity.fans2ProtectSign.setVisibility(View.VISIBLE);
                activity.fans2Name.setVisibility(View.VISIBLE);
                if (activity.fansList.get(1).get("protectName").toString().length() != 0) {
                    activity.fans2Name.setText(activity.fansList.get(1).get("protectName").toString());
                } else {
                    activity.fans2Name.setText("守护者");
                }
            }
            activity.fans2Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(1).get("friendship")).intValue()));
            // Only slot 3 is hidden, so slots 1 and 2 keep the visibility they were laid out with.
            activity.fans3Layout.setVisibility(View.GONE);
        }
        // Three or more fans: only entries 0 to 2 are shown, in list order, and later entries
        // matter only for the more button below.
        if (activity.fansList.size() >= 3) {
            // All three levels are computed first, so a bad wealth or charm in any of the first
            // three entries throws before any slot is filled.
            int fans_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(0).get("sex")), ((Double) activity.fansList.get(0).get("wealth")).intValue(), ((Double) activity.fansList.get(0).get("charm")).intValue());
            int fans2_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(1).get("sex")), ((Double) activity.fansList.get(1).get("wealth")).intValue(), ((Double) activity.fansList.get(1).get("charm")).intValue());
            int fans3_level = UserUtils.getLevel(String.valueOf(activity.fansList.get(2).get("sex")), ((Double) activity.fansList.get(2).get("wealth")).intValue(), ((Double) activity.fansList.get(2).get("charm")).intValue());
            activity.fans1Avatar.setImageURI(Uri.parse(activity.fansList.get(0).get("avatarUrl").toString()));
            activity.fans1Level.setText("  Lv" + fans_level + "  ");
            if ((boolean) activity.fansList.get(0).get("protectMe")) {
                activity.fans1ProtectSign.setVisibility(View.VISIBLE);
                activity.fans1Name.setVisibility(View.VISIBLE);
                if (activity.fansList.get(0).get("protectName").toString().length() != 0) {
                    activity.fans1Name.setText(activity.fansList.get(0).get("protectName").toString());
                } else {
                    activity.fans1Name.setText("守护者");
                }
            }
            if (activity.fansList.get(0).get("sex").toString().equals("F")) {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans1Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            if ((boolean) activity.fansList.get(0).get("novice")) {
                activity.fans1Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans1Nickname.setText(activity.fansList.get(0).get("nickname").toString());
            activity.fans1Age.setText(String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(0).get("birthdate")).longValue()))) + "  ");
            activity.fans1Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(0).get("friendship")).intValue()));
            // Slot 2 is filled from entry 1 with the same field reads as slot 1.
            activity.fans2Avatar.setImageURI(Uri.parse(activity.fansList.get(1).get("avatarUrl").toString()));
            activity.fans2Level.setText("  Lv" + fans2_level + "  ");
            if (activity.fansList.get(1).get("sex").toString().equals("F")) {
                activity.fans2Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans2Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            if ((boolean) activity.fansList.get(1).get("protectMe")) {
                activity.fans2ProtectSign.setVisibility(View.VISIBLE);
                activity.fans2Name.setVisibility(View.VISIBLE);
                if (activity.fansList.get(1).get("protectName").toString().length() != 0) {
                    activity.fans2Name.setText(activity.fansList.get(1).get("protectName").toString());
                } else {
                    activity.fans2Name.setText("守护者");
                }
            }
            if ((boolean) activity.fansList.get(1).get("novice")) {
                activity.fans2Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans2Nickname.setText(activity.fansList.get(1).get("nickname").toString());
            activity.fans2Age.setText(String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(1).get("birthdate")).longValue()))) + "  ");
            activity.fans2Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(1).get("friendship")).intValue()));
            // Slot 3 is filled from entry 2. No layout is hidden in this branch, so all three
            // slots keep their laid-out visibility.
            activity.fans3Avatar.setImageURI(Uri.parse(activity.fansList.get(2).get("avatarUrl").toString()));
            activity.fans3Level.setText("  Lv" + fans3_level + "  ");
            if ((boolean) activity.fansList.get(2).get("novice")) {
                activity.fans3Nickname.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            }
            activity.fans3Nickname.setText(activity.fansList.get(2).get("nickname").toString());
            if ((boolean) activity.fansList.get(2).get("protectMe")) {
                activity.fans3ProtectSign.setVisibility(View.VISIBLE);
                activity.fans3Name.setVisibility(View.VISIBLE);
                if (activity.fansList.get(2).get("protectName").toString().length() != 0) {
                    activity.fans3Name.setText(activity.fansList.get(2).get("protectName").toString());
                } else {
                    activity.fans3Name.setText("守护者");
                }
            }
            if (activity.fansList.get(2).get("sex").toString().equals("F")) {
                activity.fans3Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                activity.fans3Age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            activity.fans3Age.setText(String.valueOf(UserUtils.getAge(new Date(((Double) activity.fansList.get(2).get("birthdate")).longValue()))) + "  ");
            activity.fans3Friendship.setText("亲密值  " + String.valueOf(((Double) activity.fansList.get(2).get("friendship")).intValue()));
        }
        // The button is shown only past three entries: 3 fans leave it as it was, and 4 or more
        // make it visible. This callback only ever makes it visible.
        if (activity.fansList.size() > 3) {
            activity.moreButton.setVisibility(View.VISIBLE);
        }
    }
}
