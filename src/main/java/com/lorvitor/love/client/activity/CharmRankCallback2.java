/*
 * Fills the charm rank screen from one server reply. The reply's list becomes two parallel lists,
 * user maps and whole-number scores, that go to the fragment's adapter. The own-rank row is filled
 * from personRank and personWealth for users whose sex is not "F". A failed request shows the
 * empty view when the list is still empty, and otherwise falls back to the default error handling.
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

class CharmRankCallback2 extends ApiCallback<Map> {
  final CharmRankFragment2 fragment;

  CharmRankCallback2(CharmRankFragment2 fragment, Context context, boolean showDialog) {
    super(context, showDialog);
    this.fragment = fragment;
  }

  @Override
  protected void onResponse(Map data, Response response) {
      // Resetting to the loaded state first means a success after an earlier error hides the empty
      // view again. The stub was inflated in onCreateView, so its visibility is passed on to that
      // inflated view.
      fragment.selfItemLayout.setVisibility(View.VISIBLE);
      fragment.emptyStub.setVisibility(View.GONE);
      List list=(List)data.get("list");
    // Both lists are filled in the same loop, so index i in each belongs to the same entry. For
    // example, a wealthRecord of 1520.0 is stored as 1520 beside that entry's user map.
    final List<Map> rankData = new ArrayList<>();
      List<Integer> scoreNumber = new ArrayList<>();

      int wealth;
      for (int i = 0; i < list.size(); i++) {
          Map map= (Map) ((Map) list.get(i)).get("user");

          wealth= ((Double) ((Map) list.get(i)).get("wealthRecord")).intValue();
          rankData.add(map);
          scoreNumber.add(wealth);
      }

//个人自己信息
      if (fragment.user.sex.equals("F")) {
          fragment.selfItemLayout.setVisibility(View.GONE);
          fragment.rankLine.setVisibility(View.GONE);

      }
      else {
          fragment.ageView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
          String ranking=data.get("personRank").toString();
          int personWealth=((Double) data.get("personWealth")).intValue();
          fragment.rankingView.setText(ranking);
          fragment.wealthView.setText("魅力值  "+String.valueOf(personWealth));
          fragment.avatarView.setImageURI(Uri.parse(fragment.user.avatarUrl));
          fragment.levelView.setText("  Lv" + UserUtils.getLevel(String.valueOf(fragment.user.sex), fragment.user.wealth, fragment.user.charm) + "  ");
          fragment.nicknameView.setText(fragment.user.nickname);
          fragment.ageView.setText(String.valueOf(UserUtils.getAge(fragment.user.birthdate))+"  ");
      }

      fragment.adapter.addRankData(rankData, scoreNumber);

  }

  @Override
  protected void handleError(RetrofitError error) {
    // With nothing listed yet, the error becomes the empty view with its retry button. If rows
    // already exist they stay, and only the default error handling runs.
    if (fragment.adapter.getCount() == 0) {
        fragment.selfItemLayout.setVisibility(View.GONE);
      fragment.emptyStub.setVisibility(View.VISIBLE);
    } else {
      super.handleError(error);
    }
  }
}
