/*
 * Handles the server reply after a packet is opened. It closes the activity's packetDialog, shows
 * a result dialog whose views it stores on the activity, and fills them from the reply map. The
 * jackpot proportion picks a plain or a jackpot layout, and isStepMine picks the mine-hit text. On
 * a hit it sends a CMD message through EMClient to the user at this packet's adapter index. It
 * then reloads the packet list; on failure it runs the base handling and closes packetDialog.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;

import java.math.BigDecimal;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class RedPacketDetailsCallback extends ApiCallback<Map> {

  final RedPacketActivity activity;
  final long redPacketId;
  /**
   * Loss shown when a mine is hit; it comes from the caller, not from the reply.
   */
  final int penaltyGold;
  /**
   * Adapter index used to read the packet's user id, id and gold for the mine-hit message.
   */
  final int index;

  RedPacketDetailsCallback(RedPacketActivity activity, Context context, long redPacketId, int penaltyGold, int index) {
    super(context);
    this.activity = activity;
    this.redPacketId = redPacketId;
    this.penaltyGold = penaltyGold;
    this.index = index;
  }

  @Override
  protected void onResponse(Map data, Response response) {
    activity.packetDialog.dismiss();

    // Numbers in the map are cast to Double and truncated by intValue; a missing key fails on
    // unboxing.
    int gold = ((Double) data.get("redEnvelopeJackPotGold")).intValue();
    // The proportion becomes a whole percent by shifting the decimal point two places: 0.05 gives
    // 5, while 0.005 gives 0.5 and truncates to 0, which counts as no jackpot below.
    int prop = BigDecimal.valueOf((Double) data.get("redEnvelopeJackPotProportion"))
        .movePointRight(2).intValue();

    View dialogView =
        LayoutInflater.from(activity).inflate(R.layout.red_packet_details_dialog_item, null);

    AlertDialogPro dialog =
        new AlertDialogPro.Builder(activity, R.style.theme_alertdialogpro_transparent).setView(dialogView).show();
    // The dialog's views are kept in activity fields, so each new result replaces the references
    // from the previous one.
    activity.detailsKid = (ImageView) dialogView.findViewById(R.id.red_packet_details_kid);
    activity.detailsBg = (ImageView) dialogView.findViewById(R.id.red_packet_details_bg);
    activity.detailsGold = (TextView) dialogView.findViewById(R.id.red_packet_details_gold);
    activity.detailsGoldGone =
        (TextView) dialogView.findViewById(R.id.red_packet_details_gold_gone);
    activity.detailsUnit = (TextView) dialogView.findViewById(R.id.red_packet_details_unit);
    activity.detailsExplain = (TextView) dialogView.findViewById(R.id.red_packet_details_explain);
    activity.detailsAvatar =
        (SimpleDraweeView) dialogView.findViewById(R.id.red_packet_details_avatar);
    activity.detailsButton = (TextView) dialogView.findViewById(R.id.red_packet_details);
    // Both handlers get this callback and the dialog, so they can dismiss it and read redPacketId.
    activity.detailsButton.setOnClickListener(new DetailsButtonClickListener(this, dialog));
    activity.detailsBg.setOnClickListener(new DialogCloseClickListener(this, dialog));

    // Unboxing fails with NullPointerException if isStepMine is absent.
    boolean isStepMine = (Boolean) data.get("isStepMine");
    int stepGold = ((Double) data.get("gold")).intValue();
    activity.detailsAvatar.setImageURI(Uri.parse(data.get("giveRedEnvelopeUserAvatar").toString()));

    // A zero percent means no jackpot share, so the dialog shows either the penalty or the gold
    // received.
    if (prop == 0) {
      if (isStepMine) {
        activity.detailsGoldGone.setVisibility(View.VISIBLE);
        activity.detailsKid.setImageResource(R.drawable.red_packet_dialog_boom);
        // On a mine hit the large number is penaltyGold, while the explanation still names the
        // stepGold received.
        activity.detailsGold.setText("" + penaltyGold);
        activity.detailsExplain
            .setText("收入" + stepGold + "钻石" + "，" + "可惜踩中了雷");
        // Notify the packet's user that the mine was hit.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // The CMD body carries the hitter's avatar and nickname plus the packet id and gold, all
        // read from the adapter at index.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("redpacketmessage");
        message.setTo(String.valueOf(activity.redPacketAdapter.getUserId(index)));
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        message.setAttribute("stepBoomUserAvatar", activity.user.avatarUrl.toString());
        message.setAttribute("stepBoomUserName", activity.user.nickname.toString());
        message.setAttribute("redPacketId", activity.redPacketAdapter.getId(index));
        message.setAttribute("redPacketPayGold", activity.redPacketAdapter.getGold(index));
        message.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(message);
      }
      else {
        // No mine was hit: stepGold is shown and the gold-gone label is hidden.
        activity.detailsGold.setText(String.valueOf(stepGold));
        activity.detailsGoldGone.setVisibility(View.GONE);
        activity.detailsKid.setImageResource(R.drawable.red_packet_dialog_without_boom);
        activity.detailsExplain.setText("已存入余额");
      }
    }
    else {
      // Jackpot branch: the large number becomes the jackpot gold, with the 获得 label before it and
      // the 彩金 unit after it.
      activity.detailsGoldGone.setVisibility(View.VISIBLE);
      activity.detailsGoldGone.setText("获得");
      activity.detailsGold.setText("" + gold);
      activity.detailsUnit.setText("彩金");
      activity.detailsKid.setImageResource(R.drawable.redpacket_jackpot_icon);
      if (isStepMine) {
        // With stepGold 20, prop 5 and penaltyGold 30, the text names 20 diamonds, a 5% jackpot
        // share and a 30-diamond loss.
        activity.detailsExplain
            .setText("红包" + stepGold + "钻石,额外获得奖池彩金的" +
                prop + "%\n\t\t可惜踩了雷损失" + penaltyGold + "钻石");
        // Notify the packet's user that the mine was hit.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // Same message as in the no-jackpot branch, so a change to one should be copied to the
        // other.
        EMCmdMessageBody cmdBody = new EMCmdMessageBody("redpacketmessage");
        message.setTo(String.valueOf(activity.redPacketAdapter.getUserId(index)));
        message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
        message.setAttribute("stepBoomUserAvatar", activity.user.avatarUrl.toString());
        message.setAttribute("stepBoomUserName", activity.user.nickname.toString());
        message.setAttribute("redPacketId", activity.redPacketAdapter.getId(index));
        message.setAttribute("redPacketPayGold", activity.redPacketAdapter.getGold(index));
        message.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(message);
      }
      else {
        activity.detailsExplain
            .setText("红包" + stepGold + "钻石,额外获得奖池彩金的" +
                prop + "%");
      }
    }

    // Reloading fetches the list again so the opened packet's new state appears.
    activity.loadPackets();
  }

  @Override
  public void failure(RetrofitError error) {
    // The base handling runs first, then packetDialog is closed so it does not stay open after a
    // failed request.
    super.failure(error);
    activity.packetDialog.dismiss();
  }
}
