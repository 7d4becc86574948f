/*
 * Handles the server's reply to a like on a reward row, and acts only when the reply's agreed flag
 * is false. In that case it raises the shown like count, switches the icon and text colour, and
 * records the new count and the current user's id for that position in the adapter. Unless the
 * poster is the current user or has id 10000, it also sends a rewardmessage command message to the
 * poster through the Hyphenate chat client. It ends by asking the adapter to add the nickname for
 * the row.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit.client.Response;

class RewardAgreeCallback extends ApiCallback<Map> {

    final RewardAgreeClickListener owner;

    RewardAgreeCallback(RewardAgreeClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(Map data, Response response) {
        // When agreed is true, nothing in the row changes and no message is sent.
        if (!(boolean) data.get("agreed")) {
            int count = 0;
            String text = owner.holder.praiseCountView.getText().toString();
            // Blank text counts as zero, so the first like shows 1 and "12" becomes 13. Text that
            // is not an integer makes Integer.valueOf throw NumberFormatException.
            if (text.trim().length() > 0)
                count = Integer.valueOf(text.trim());

            count++;
            owner.holder.praiseIcon.setImageResource(R.drawable.reward_praise_checked);
            owner.holder.praiseCountView.setTextColor(context.getResources().getColor(R.color.chat_only_mark));
            owner.holder.praiseCountView.setText(String.valueOf(count));
            // Both adapter maps are keyed by list position. The user id is added as a Double, the
            // type the other number casts here expect.
            owner.owner.agreeCounts.put(owner.position, count);
            ((List) owner.owner.agreeIdsByPosition.get(owner.position)).add(Double.valueOf(owner.owner.currentUserId));
            User user = UserDao.getInstance().getUser(AppPreferences.getUserId());

            owner.owner.poster = (Map) ((Map) owner.owner.items.get(owner.position)).get("user");
            owner.owner.textContent = ((Map) owner.owner.items.get(owner.position)).get("text").toString();
            List idsTextContent = (List) ((Map) owner.owner.items.get(owner.position)).get("ids");

            Map price = (Map) ((Map) owner.owner.items.get(owner.position)).get("gift");
            owner.owner.avatarUrl = price.get("iconUrl").toString();
            // Here rewardTime holds the poster's userId and avatarUrl holds the gift's icon URL.
            // Both are adapter fields that are overwritten on every like.
            owner.owner.rewardTime = ((Double) owner.owner.poster.get("userId")).longValue();

            // No message is sent to the current user or to the poster with id 10000.
            if(owner.owner.rewardTime != AppPreferences.getUserId() && owner.owner.rewardTime != 10000l){
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
                EMCmdMessageBody cmdBody = new EMCmdMessageBody("rewardmessage");
                message.setTo(String.valueOf(owner.owner.rewardTime));
                message.setAttribute("commenttext", "");
                message.setAttribute("time", String.valueOf(System.currentTimeMillis()));
                message.setAttribute("rewardGiftIcon", owner.owner.avatarUrl);
                if (idsTextContent != null) {
                    // When the item has ids, the text is rebuilt with CommonUtils.buildLinkText
                    // and sent as a plain string; otherwise the raw text is sent.
                    owner.owner.spannableContent = CommonUtils.buildLinkText(context, owner.owner.textContent,
                            idsTextContent,
                            "",
                            0L,
                            false);
                    message.setAttribute("rewardText", owner.owner.spannableContent.toString());
                } else {
                    message.setAttribute("rewardText", owner.owner.textContent);
                }
                message.setAttribute("commentType", context.getResources().getString(R.string.rewardmessage_agree_reward));
                message.setAttribute("commentUserAvatar", user.avatarUrl.toString());
                message.setAttribute("commentUserName", user.nickname.toString());
                // rewardId is sent as a long truncated from the item's Double reward field.
                message.setAttribute("rewardId", ((Double) ((Map) owner.owner.items.get(owner.position)).get("reward")).longValue());

                message.addBody(cmdBody);

                EMClient.getInstance().chatManager().sendMessage(message);
            }

            owner.owner.addAgreeNickname(owner.position);
        }
    }
}
