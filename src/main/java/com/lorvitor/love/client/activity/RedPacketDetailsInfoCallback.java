/*
 * Fills RedPacketDetailsActivity from a packet-details reply: the users who took a share, the
 * giver, the two mine numbers, an optional row for the current user and a status line. success
 * casts the raw response to a map and passes it to bindDetails, while failure only shows a retry
 * toast. userNumber counts the listed users plus the current user when a self entry exists, and it
 * feeds the claimed-out-of-five count.
 */
package com.lorvitor.love.client.activity;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class RedPacketDetailsInfoCallback implements Callback {

  final RedPacketDetailsActivity activity;

  RedPacketDetailsInfoCallback(RedPacketDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void success(Object o, Response response) {
    bindDetails((Map<String, Object>) o, response);
  }

  @Override
  public void failure(RetrofitError error) {
    Toast.makeText(activity, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
  }

  public void bindDetails(Map<String, Object> data, Response response) {
    activity.persons = (List) data.get("userList");
    activity.personAdapter.setItems(activity.persons);
    int userNumber = activity.persons.size();
    Map<String, Object> giverdata = (Map<String, Object>) data.get("giveRedEnvelopeUser");
    activity.hostAvatar.setImageURI(Uri.parse(giverdata.get("avatarUrl").toString()));
    activity.hostName.setText(giverdata.get("nickname").toString());
    // Both mine numbers arrive as Double and are truncated, e.g. 3.0 and 7.0 fill the template as
    // 3 and 7.
    int firstNumber = ((Double) data.get("firstBoomNumber")).intValue();
    int secondNumber = ((Double) data.get("secondBoomNumber")).intValue();
    String boomText = new String("雷：%d和%d");
    activity.stepBoomText.setText(String.format(boomText, firstNumber, secondNumber));
    if (data.get("self") != null) {
      userNumber++;
      activity.selfLayout.setVisibility(View.VISIBLE);
      activity.selfDivider.setVisibility(View.VISIBLE);
      Map<String, Object> selfdata = (Map<String, Object>) data.get("self");
      // A nickname longer than six characters is cut to its first five plus an ellipsis, e.g. a
      // seven-character name keeps five; a name of exactly six is shown whole.
      if (selfdata.get("nickname").toString().length() > 6) {
        activity.personNickname.setText(selfdata.get("nickname").toString().substring(0, 5) + "...");
      }
      else {
        activity.personNickname.setText(selfdata.get("nickname").toString());
      }
      activity.personAvatar.setImageURI(Uri.parse(selfdata.get("avatarUrl").toString()));
      // The jackpot part appears only when jackPotGold is present, e.g. gold 20 and jackPotGold 5
      // give 20钻石+5彩金.
      if (selfdata.get("jackPotGold") != null) {
        activity.goldText
            .setText(((Double) selfdata.get("gold")).intValue() + "钻石+"
                + ((Double) selfdata.get("jackPotGold")).intValue() + "彩金");
      }
      else {
        activity.goldText.setText(((Double) selfdata.get("gold")).intValue() +
            "钻石");
      }
      // isStepMine must be present, since a null value fails on unboxing.
      if ((Boolean) selfdata.get("isStepMine"))
        activity.stepBoomIcon.setVisibility(View.VISIBLE);
      else
        activity.stepBoomIcon.setVisibility(View.GONE);
      activity.timeText
          .setText(CommonUtils.formatTimeAgo(((Double) selfdata.get("dateCreated")).longValue()));
    }
    else {
      activity.selfLayout.setVisibility(View.GONE);
      activity.selfDivider.setVisibility(View.GONE);
    }

    activity.packetTitle = data.get("redEnvelopeStatus").toString();
    int remainingGold = ((Double) data.get("remaindGold")).intValue();
    // The displayed total is 90 percent of totalGold, truncated by the int cast below: totalGold
    // 55 gives 49.5 and is shown as 49.
    double goldAmount = ((Double) data.get("totalGold")).intValue() * 0.9;
    // WAITING shows claimed and remaining counts. Any other status shows either fully claimed,
    // when userNumber is 5, or expired with the remaining gold returned. The share count is fixed
    // at 5 in every text.
    if (activity.packetTitle.equals("WAITING"))
      activity.stateText.setText("已领取" + userNumber + "/5个，剩余" + remainingGold + "/" + (int) goldAmount
          + "钻石（已扣除10%到奖池）");
    else
      if (userNumber == 5)
        activity.stateText.setText("已领取5/5个，已领完（已扣除10%到奖池）");
      else
        activity.stateText.setText("已领取" + userNumber + "/5个，已过期退回" + remainingGold
            + "钻石（已扣除10%到奖池）");
  }

}
