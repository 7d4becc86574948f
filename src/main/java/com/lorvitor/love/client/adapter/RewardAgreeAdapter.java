/*
 * Backs a list of user rows for a reward, with one of three layouts chosen by giftInfo and
 * checkable. With neither set, row n shows users entry n. Otherwise a leading extra row is added:
 * the winner from giftInfo with gift icon and count, or, when only checkable is set, a random-pick
 * row above rows with checkboxes. In the checkable layout, selectedUserId alone decides each
 * checkbox: AgreeItemClickListener changes it and calls notifyDataSetChanged, and getView sets
 * every box from it again.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardAgreeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each entry holds a "user" map with "userId" as a Double, plus "avatarUrl" and "nickname". It
     * is package-visible so AgreeItemClickListener can read the ids.
     */
    List<Map> users = new ArrayList<Map>();
    /**
     * When non-null, row 0 becomes the winner row built from this map's "giftIcon", "avatarUrl"
     * and "nickname", and checkboxes are hidden.
     */
    private Map giftInfo;
    private int giftCount;
    /**
     * With giftInfo null this adds the random-pick row and the checkboxes; in any layout it also
     * makes rows clickable.
     */
    private boolean checkable = false;
    // 1 表示未选中，0 表示随机选择一个人
    long selectedUserId = 1;

    public RewardAgreeAdapter(Context context) {
        this.context = context;
    }

    public void setData(int giftCount, List<Map> users, Map giftInfo) {
        // A count of 0 is stored as 1, so the winner row reads "x1"; any other value, such as 3,
        // shows as "x3".
        if (giftCount == 0) {
            this.giftCount = 1;
        } else {
            this.giftCount = giftCount;
        }

        // The list is kept by reference, not copied.
        this.users = users;
        this.giftInfo = giftInfo;

        notifyDataSetChanged();
    }

    public void setCheckable(boolean checkable){
        this.checkable = checkable;
        notifyDataSetChanged();
    }
    
    /**
     * Returns 1 when nothing is picked, 0 for the random-pick row, or otherwise the picked user's
     * id.
     */
    public long getSelectedUserId() {
    	return selectedUserId;
    }

    @Override
    public int getCount() {
        // Only the plain layout maps rows one to one; giftInfo or checkable adds the leading row,
        // so 4 users give 5 rows.
        if(giftInfo == null && !checkable) {
            return users.size();
        } else {
            return users.size() + 1;
        }
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AgreeViewHolder holder;
        // Row views are reused through the tag, so each branch below sets the visibility of every
        // view it uses, undoing whatever the previous row left.
        if (convertView == null) {
            holder = new AgreeViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.reward_agree_list_item, null);
            holder.crown = (ImageView) convertView.findViewById(R.id.reward_agree_person_avatar_crown);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_agree_person_avatar);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.reward_agree_person_nickname);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.reward_agree_person_checkbox);
            holder.winnerGiftIcon = (SimpleDraweeView) convertView.findViewById(R.id.reward_agree_winer_gifticon);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.reward_agree_erson_list_item);
            holder.prizeText = (TextView)convertView.findViewById(R.id.reward_prise_text);
            holder.handIcon = (ImageView)convertView.findViewById(R.id.reward_agree_hand);
            holder.giftCountText = (TextView)convertView.findViewById(R.id.reward_agree_person_giftcount);
            convertView.setTag(holder);
        } else {
            holder = (AgreeViewHolder) convertView.getTag();
        }
        if(giftInfo == null) {
            holder.giftCountText.setVisibility(View.GONE);
            holder.crown.setVisibility(View.GONE);
            holder.winnerGiftIcon.setVisibility(View.GONE);
            if(checkable) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // Row 0 is the random-pick row: it shows only a label, with no avatar, prize text
                // or hand icon.
                if(position == 0) {
                    holder.prizeText.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.GONE);
                    holder.handIcon.setVisibility(View.GONE);

                    holder.nickname.setText(Html.fromHtml("<font color='#b5b5b6' textsize='14'>随机选择一个人发奖</font>"));
                } else {
                    holder.prizeText.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.VISIBLE);
                    holder.handIcon.setVisibility(View.VISIBLE);

                    // Rows after the random-pick row read users at position - 1.
                    holder.avatar.setImageURI(Uri.parse(((Map) users.get(position - 1).get("user")).get("avatarUrl").toString()));

                    String nickname = ((Map) users.get(position - 1).get("user")).get("nickname").toString();
                    // Names longer than six characters are cut to five plus "...", so "abcdefg"
                    // becomes "abcde..."; names of six or fewer show unchanged.
                    if (nickname.length() > 6) {
                        holder.nickname.setText(nickname.substring(0, 5) + "...");
                    } else {
                        holder.nickname.setText(nickname);
                    }
                }

                // The box is set from selectedUserId on every bind, never kept from the reused
                // view. Row 0 is checked for 0, a user row is checked when its id equals
                // selectedUserId, and no row is checked for 1.
                if(position == 0) {
                    if(selectedUserId == 0) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    if(selectedUserId == 1) {
                        holder.checkBox.setChecked(false);
                    } else {
                        if(selectedUserId == (((Double) ((Map) users.get(position - 1).get("user")).get("userId")).longValue())) {
                            holder.checkBox.setChecked(true);
                        } else {
                            holder.checkBox.setChecked(false);
                        }
                    }
                }
            } else {
                // Plain layout: there is no checkbox and no offset, so row n is users entry n.
                holder.checkBox.setVisibility(View.GONE);
                holder.prizeText.setVisibility(View.VISIBLE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.handIcon.setVisibility(View.VISIBLE);

                holder.avatar.setImageURI(Uri.parse(((Map) users.get(position).get("user")).get("avatarUrl").toString()));

                String nickname = ((Map) users.get(position).get("user")).get("nickname").toString();

                if (nickname.length() > 6) {
                    holder.nickname.setText(nickname.substring(0, 5) + "...");
                } else {
                    holder.nickname.setText(nickname);
                }
            }
        } else {
            // The winner layout hides checkboxes whatever checkable says.
            holder.handIcon.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.GONE);

            holder.prizeText.setVisibility(View.VISIBLE);
            holder.avatar.setVisibility(View.VISIBLE);

            // Row 0 shows the winner from giftInfo with crown, gift icon and count; later rows
            // hide those three and show users at position - 1.
            if (position == 0) {
                holder.crown.setVisibility(View.VISIBLE);
                holder.winnerGiftIcon.setVisibility(View.VISIBLE);
                holder.winnerGiftIcon.setImageURI(Uri.parse(giftInfo.get("giftIcon").toString()));
                holder.giftCountText.setVisibility(View.VISIBLE);
                holder.giftCountText.setText("x" + giftCount);
                holder.avatar.setImageURI(Uri.parse(giftInfo.get("avatarUrl").toString()));

                String nickname = giftInfo.get("nickname").toString();

                if (nickname.length() > 6) {
                    holder.nickname.setText(nickname.substring(0, 5) + "...");
                } else {
                    holder.nickname.setText(nickname);
                }
            } else {
                holder.crown.setVisibility(View.GONE);
                holder.winnerGiftIcon.setVisibility(View.GONE);
                holder.giftCountText.setVisibility(View.GONE);
                holder.avatar.setImageURI(Uri.parse(((Map) users.get(position - 1).get("user")).get("avatarUrl").toString()));

                String nickname = ((Map) users.get(position - 1).get("user")).get("nickname").toString();

                if (nickname.length() > 6) {
                    holder.nickname.setText(nickname.substring(0, 5) + "...");
                } else {
                    holder.nickname.setText(nickname);
                }
            }
        }

        // A new listener on every bind keeps its holder and position matched to the row now shown.
        if(checkable) {
            holder.itemLayout.setOnClickListener(new AgreeItemClickListener(this, holder, position));
        }
        return convertView;
    }

    /**
     * Holds one row's views. checkBox is package-visible because AgreeItemClickListener reads
     * whether it is checked.
     */
    class AgreeViewHolder {
        CheckBox checkBox;
        private ImageView crown;
        private SimpleDraweeView avatar;
        private EmojiTextView nickname;
        private SimpleDraweeView winnerGiftIcon;
        private RelativeLayout itemLayout;
        private TextView prizeText;
        private ImageView handIcon;
        private TextView giftCountText;
    }
}
