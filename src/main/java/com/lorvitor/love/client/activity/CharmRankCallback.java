/*
 * Fills the charm ranking screen from a server map. It builds the caller's own ranking row only
 * when the current user's sex is "F", and passes the ranked list to the adapter. On error with no
 * rows yet, it shows the empty stub in place of the base error handling.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class CharmRankCallback extends ApiCallback<Map> {
    final CharmRankFragment fragment;

    CharmRankCallback(CharmRankFragment fragment, Context context, boolean showProgress) {
        super(context, showProgress);
        this.fragment = fragment;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        fragment.yourItemLayout.setVisibility(View.VISIBLE);
        fragment.emptyStub.setVisibility(View.GONE);
        List<Map> rankList = (List<Map>) data.get("list");
        if (fragment.currentUser.sex.equals("F")) {
            String personRank = data.get("personRank").toString();
            // Numbers arrive as Double and are truncated to int, so 123.0 shows as 123.
            int personCharm = ((Double) data.get("personCharm")).intValue();
            fragment.yourRanking.setText(personRank);
            fragment.yourFriendship.setText("\u9b45\u529b\u503c  " + String.valueOf(personCharm));
            fragment.yourAvatar.setImageURI(Uri.parse(fragment.currentUser.avatarUrl));
            // The level comes from the current user's sex, wealth and charm, and spaces pad the
            // label on both sides.
            fragment.yourLevel.setText("  Lv" + UserUtils.getLevel(String.valueOf(fragment.currentUser.sex), fragment.currentUser.wealth.intValue(), fragment.currentUser.charm.intValue()) + "  ");
            fragment.yourNickname.setText(fragment.currentUser.nickname);
            fragment.yourAge.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            fragment.yourAge.setText(String.valueOf(UserUtils.getAge(fragment.currentUser.birthdate)) + "  ");
        } else {
            // Any sex other than "F" hides the own-ranking row and its divider line, which undoes
            // the VISIBLE set at the top.
            fragment.yourItemLayout.setVisibility(View.GONE);
            fragment.lineText.setVisibility(View.GONE);
        }
        List<Map> users = new ArrayList<>();
        List<Integer> charms = new ArrayList<>();
        // Builds two lists in step, so index i of users and index i of charms describe the same
        // ranked entry.
        for (int i = 0; i < rankList.size(); i++) {
            Map user = (Map) rankList.get(i).get("user");
            int charmRecord = ((Double) rankList.get(i).get("charmRecord")).intValue();
            users.add(user);
            charms.add(charmRecord);
        }
        fragment.rankAdapter.addRankData(users, charms);
    }

    @Override
    protected void handleError(RetrofitError error) {
        // Only an empty adapter switches to the empty stub; when rows are already shown, the base
        // class reports the error.
        if (fragment.rankAdapter.getCount() == 0) {
            fragment.yourItemLayout.setVisibility(View.GONE);
            fragment.emptyStub.setVisibility(View.VISIBLE);
        } else {
            super.handleError(error);
        }
    }
}
