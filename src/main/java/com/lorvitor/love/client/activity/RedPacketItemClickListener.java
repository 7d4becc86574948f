/*
 * Handles a tap on a red packet row in RedPacketActivity. The row maps to adapter index position -
 * 1, and the packet id is stored on the activity first. A finished packet opens a dialog with the
 * owner's avatar and links to the details, to closing and to the owner's home page. A packet the
 * user already received or owns opens RedPacketDetailsActivity. Any other packet reloads the
 * current user and shows either a balance warning or the opening dialog, depending on whether the
 * user's gold covers the packet amount.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alertdialogpro.AlertDialogPro;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.util.AppPreferences;

import java.util.Random;

/**
 * 点击抢红包
 */
class RedPacketItemClickListener implements AdapterView.OnItemClickListener {

    final RedPacketActivity activity;

    RedPacketItemClickListener(RedPacketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every adapter lookup uses position minus one, so tapping position 3 reads item 2.
        activity.redPacketId = activity.redPacketAdapter.getId(position - 1);
        String redPacketState = activity.redPacketAdapter.getStatus(position - 1);

        // FINISH is checked first, so even the user's own finished packet gets this dialog rather
        // than the details screen.
        if (redPacketState.equals("FINISH")) {
            View layout = LayoutInflater.from(activity).inflate(R.layout.red_packet_dialog_item, null);
            AlertDialogPro dialog = new AlertDialogPro.Builder(activity,
                    R.style.theme_alertdialogpro_transparent)
                    .setView(layout).show();

            // These views are stored on the activity, overwriting those of any earlier dialog.
            activity.menuIcon = (ImageView) layout.findViewById(R.id.open_red_packet_bg);
            activity.closeIcon = (ImageView) layout.findViewById(R.id.red_packet_open);
            activity.jackpotNameText = (TextView) layout.findViewById(R.id.red_packet_dialog_open_text);
            SimpleDraweeView endRedPacketAvatar = (SimpleDraweeView) layout.findViewById(R.id.red_packet_end_avatar);
            TextView endRedPacketClickText = (TextView) layout.findViewById(R.id.red_packet_end_details);

            activity.jackpotNameText.setText("来晚一步，炸弹也没得踩");
            // The open button is hidden for a finished packet, and the avatar and details link are
            // shown in its place.
            activity.closeIcon.setVisibility(View.GONE);
            endRedPacketAvatar.setVisibility(View.VISIBLE);
            endRedPacketClickText.setVisibility(View.VISIBLE);
            // Each helper listener receives this listener and the dialog it belongs to.
            endRedPacketClickText.setOnClickListener(new DetailsClickListener(this, dialog));
            endRedPacketAvatar.setImageURI(Uri.parse(activity.redPacketAdapter.getAvatarUrl(position - 1)));

            activity.menuIcon.setOnClickListener(new CancelClickListener(this, dialog));

            // UserHomeClickListener gets the raw list position, not the adapter index.
            endRedPacketAvatar.setOnClickListener(new UserHomeClickListener(this, dialog, position));

        } else if (activity.redPacketAdapter.isReceivedByMe(position - 1)
                || activity.redPacketAdapter.getUserId(position - 1) == activity.user.userId) {
            // activity.user must already be set when the condition above runs, since it is only
            // reloaded in the branch below.
            Intent intent = new Intent(activity, RedPacketDetailsActivity.class);
            intent.putExtra("redPacketId", activity.redPacketId);
            activity.startActivity(intent);
        } else {

            // The user is reloaded from UserDao so the gold check uses the stored balance rather
            // than an older copy.
            activity.user = UserDao.getInstance().getUser(AppPreferences.getUserId());
            int redPacketAmount = activity.redPacketAdapter.getGold(position - 1);

            // Only gold below the amount blocks grabbing: with 100 gold a packet of 100 can be
            // grabbed but one of 101 cannot.
            if (activity.user.gold < redPacketAmount) {

                View viewone = LayoutInflater.from(activity).inflate(R.layout.dialog_item_button, null);
                // Kept on the activity as optionsDialog; its two buttons get
                // ShowButtonsClickListener and WalletClickListener.
                activity.optionsDialog = new AlertDialogPro.Builder(activity).setView(viewone).show();
                TextView title = (TextView) viewone.findViewById(R.id.dialog_item_btn_title);
                TextView text = (TextView) viewone.findViewById(R.id.dialog_item_btn_text);
                TextView bt_positive = (TextView) viewone.findViewById(R.id.dialog_item_btn_positive);
                TextView bt_negative = (TextView) viewone.findViewById(R.id.dialog_item_btn_negative);
                title.setText("");
                text.setText("钻石余额大于或等于红包总额，才可以抢红包哦！");
                bt_negative.setText("");
                bt_positive.setText("");
                bt_negative.setOnClickListener(new ShowButtonsClickListener(this));
                bt_positive.setOnClickListener(new WalletClickListener(this));
            } else {
                View layout = LayoutInflater.from(activity).inflate(R.layout.red_packet_dialog_item, null);
                // Kept on the activity as packetDialog, separate from the finished-packet dialog.
                activity.packetDialog = new AlertDialogPro.Builder(activity,
                        R.style.theme_alertdialogpro_transparent).setView(layout).show();

                activity.menuIcon = (ImageView) layout.findViewById(R.id.open_red_packet_bg);
                activity.closeIcon = (ImageView) layout.findViewById(R.id.red_packet_open);
                activity.jackpotNameText = (TextView) layout.findViewById(R.id.red_packet_dialog_open_text);
                TextView redPacketExplainText = (TextView) layout.findViewById(R.id.red_packet_end_details);
                redPacketExplainText.setText("");
                redPacketExplainText.setVisibility(View.VISIBLE);

                redPacketExplainText.setOnClickListener(new JackpotExplainClickListener(this));

                // nextInt(5) gives 0 to 4, so phrases must hold at least five entries.
                int randomIndex = new Random().nextInt(5);
                activity.jackpotNameText.setText(activity.phrases[randomIndex]);
                // OpenPacketClickListener gets the raw list position, not position - 1.
                activity.closeIcon.setOnClickListener(new OpenPacketClickListener(this, position));
                activity.menuIcon.setOnClickListener(new DialogDismissClickListener3(this));
            }
        }
    }
}
