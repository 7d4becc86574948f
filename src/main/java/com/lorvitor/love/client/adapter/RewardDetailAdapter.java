/*
 * Feeds a list view that shows one reward post in its first row and the post's responses in every
 * later row, each row's data held as a map. Binding the first row stores the host user, reward,
 * gift, theme, reward id, host id and reward text in adapter fields as a side effect. The small
 * listener classes in this package read those fields back when tapped, and updateAgreeList edits
 * the stored reward map, so the first row must be bound before either is used. Voice playback
 * keeps a single MediaPlayer in a field: toggleVoice starts it through startVoice or stops it, and
 * stopVoice releases it.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ImageUtils;
import com.lorvitor.love.util.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RewardDetailAdapter extends BaseAdapter {
    /**
     * View type ids returned by getItemViewType. They must stay within 0 to getViewTypeCount()-1
     * so the list view recycles each layout only into rows of the same type.
     */
    private final int typeHost = 0;
    private final int typeJoin = 1;

    /**
     * Used to inflate layouts, read colors and start activities, both here and in the listener
     * classes that hold this adapter.
     */
    Context context;

    /**
     * The three picture views of the header row, rebuilt on each header bind so that index i lines
     * up with picture i of the reward.
     */
    private SimpleDraweeView[] pictureViews;

    /**
     * user, reward and gift are overwritten whenever the header row is bound; item is overwritten
     * for each response row.
     */
    private Map user, reward, gift, item;
    /**
     * Theme map of the reward, read by ThemeClickableSpan at tap time to pass the theme text on.
     */
    Map rewardTheme;

    /**
     * Receives taps on a response row's reply area, with the reply id and the replying user's id.
     */
    OnReplyListener listener;

    private String contentText1;
    /**
     * Nickname list taken from the reward map; it starts empty until the header row is bound.
     */
    private List agreeNicknames = new ArrayList<>();
    private SpannableStringBuilder contentSpannable;
    private List<String> rewardIds;
    /**
     * Row data: element 0 holds the post with "user" and "reward" maps, and later elements hold
     * responses with a "fromUser" map plus optional gift, reply and comment fields.
     */
    List items = new ArrayList<>();

    // 点击播放语音时存放MediaPlayer
    MediaPlayer mediaPlayer;

    /**
     * Filled in while binding the header row. AgreeClickListener2 and AvatarClickListener read
     * these when tapped, so they refer to whichever post was bound last.
     */
    long rewardId, hostId;
    String rewardText;

    /**
     * Passed to buildLinkText and checked by ThemeClickableSpan; when false, tapping the theme
     * prefix opens nothing.
     */
    boolean clickable = true;

    public RewardDetailAdapter(Context context, boolean clickable, OnReplyListener listener) {
        this.context = context;
        this.listener = listener;
        this.clickable = clickable;
    }

    /**
     * Replaces the list reference itself rather than its contents, then asks the list view to
     * rebind every visible row.
     */
    public void setData(List list) {
        this.items = list;

        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts: the post header and the response row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 uses the header layout, so a list with one element shows the post and no
        // responses.
        return position == 0 ? typeHost : typeJoin;
    }

    @Override
    public int getCount() {
        // The count includes the header at index 0.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay with a response if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder holder;
        // A new layout is inflated only when no recycled view is offered. The holder filled by
        // findViewById is stored as the view's tag so later binds skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case typeHost:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.reward_detail_activity, null);
                    holder.hostTime = (TextView) convertView.findViewById(R.id.reward_details_time);
                    holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_host_avatar);
                    holder.hostName = (EmojiTextView) convertView.findViewById(R.id.reward_details_host_name);
                    holder.hostLevel = (TextView) convertView.findViewById(R.id.reward_details_host_imformation_level);
                    holder.contentText = (EmojiTextView) convertView.findViewById(R.id.reward_details_text);
                    holder.pictures = (LinearLayout) convertView.findViewById(R.id.reward_details_pictures);
                    holder.picture1 = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_picture_first);
                    holder.picture2 = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_picture_second);
                    holder.picture3 = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_picture_third);
                    holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.reward_details_host_voice);
                    holder.voiceBackground = (ImageButton) convertView.findViewById(R.id.reward_details_host_voice_bg);
                    holder.voicePlayButton = (Button) convertView.findViewById(R.id.reward_details_host_voice_play);
                    holder.voiceTime = (TextView) convertView.findViewById(R.id.reward_details_host_voice_time);
                    holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.reward_details_voice_progressbar);
                    holder.giftIcon = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_host_gift_icon);
                    holder.attendName = (EmojiTextView) convertView.findViewById(R.id.reward_detail_attend_person_name);
                    holder.praiseIcon = (ImageView) convertView.findViewById(R.id.reward_details_praise_icon);
                    holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.reward_detail_agree);
                    holder.hostGiftCount = (TextView) convertView.findViewById(R.id.reward_detail_host_gift_count);
                    convertView.setTag(holder);
                    break;
                case typeJoin:
                    convertView = LayoutInflater.from(context).inflate(
                            R.layout.reward_details_item, null);
                    holder.joinAvatar = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_join_avatar);
                    holder.joinName = (EmojiTextView) convertView.findViewById(R.id.reward_details_join_name);
                    holder.joinTime = (TextView) convertView.findViewById(R.id.reward_details_join_time);
                    holder.giveGiftIcon = (SimpleDraweeView) convertView.findViewById(R.id.reward_details_give_gift_icon);
                    holder.giveGiftCount = (TextView) convertView.findViewById(R.id.reward_details_give_gift_count);
                    holder.giftLayout = (LinearLayout) convertView.findViewById(R.id.reward_details_give_gift_linearlayout);
                    holder.commentText = (EmojiTextView) convertView.findViewById(R.id.reward_details_comment_text);
                    holder.joinText = (TextView) convertView.findViewById(R.id.reward_details_join_text);
                    holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.reward_details_rdreply);
                    holder.giveGiftName = (TextView) convertView.findViewById(R.id.reward_details_give_gift_name);
                    convertView.setTag(holder);
                    break;
            }
        } else {
            // A recycled view always comes from the same view type, because getItemViewType splits
            // rows the same way on every call, so its tag holds a holder with this type's fields
            // set.
            holder = (ViewHolder) convertView.getTag();

        }
        Map headItem;
        // The header map is read for every row, response rows included, so items must not be empty
        // when getView runs; with getCount equal to items.size this holds.
        headItem = (Map) items.get(0);
        switch (type) {
            case typeHost:
                // Binding the header also refreshes the adapter fields that the click listeners
                // and updateAgreeList use later.
                user = (Map) headItem.get("user");
                reward = (Map) headItem.get("reward");
                gift = (Map) reward.get("gift");
                // Numeric fields in these maps are Double and are narrowed here. A gift amount of
                // zero is shown as 1.
                int giftCount = ((Double) reward.get("giftAmount")).intValue();
                if (giftCount == 0) {
                    giftCount = 1;
                }
                holder.hostGiftCount.setText(giftCount + "");
                rewardTheme = (Map) reward.get("rewardTheme");
                // The reward text is converted to half-width characters before it is shown or
                // turned into links.
                contentText1 = CommonUtils.toHalfWidth(reward.get("text").toString());
                long dateCreated = ((Double) reward.get("dateCreated")).longValue();
                Date now = new Date(System.currentTimeMillis());
                // 计算时间差
                long diff = (now.getTime() - dateCreated) / 1000;
                // Remaining time in a 24-hour window from dateCreated, with diff in seconds: hour
                // is the whole hours left minus one, sec the seconds left and min the minutes
                // left. For diff = 3700, hour = 23 - 1 = 22. For diff = 83000, hour = 0, sec =
                // 3400 and min = 56. For diff = 86390, hour = 0, min = 0 and sec = 10.
                long hour = 23 - (diff / 3600);
                long sec = 24 * 3600 - diff;
                long min = sec / 60;
                hostId = ((Double) user.get("userId")).longValue();

                // The countdown appears only to the post's own author and only while "winerUser"
                // is absent. Anyone else, or the author once a winner is set, sees the relative
                // time from formatTimeAgo.
                if (hostId == AppPreferences.getUserId() && reward.get("winerUser") == null) {
                    // The cases are tried in order: hours while more than one hour remains, then
                    // minutes, then seconds. Once the window has passed, hour turns negative and
                    // the relative time is shown instead.
                    if (hour > 0) {
                        holder.hostTime.setText("" + String.valueOf(hour) + "");
                    } else if (hour == 0 && min > 0 && hostId == AppPreferences.getUserId()) {
                        holder.hostTime.setText("" + String.valueOf(min) + "");
                    } else if (hour == 0 && min == 0 && sec > 0 && hostId == AppPreferences.getUserId()) {
                        holder.hostTime.setText("" + String.valueOf(sec) + "");
                    } else {
                        holder.hostTime.setText(CommonUtils.formatTimeAgo(dateCreated));
                    }
                } else {
                    holder.hostTime.setText(CommonUtils.formatTimeAgo(dateCreated));
                }

                rewardId = ((Double) reward.get("")).longValue();
                //添加赞同列表
                agreeNicknames = (List) reward.get("agreeNickNames");
                // A null or empty list hides the agree row. Otherwise the row is rebuilt as HTML
                // so the optional font tag can color the appended part.
                if (agreeNicknames == null || agreeNicknames.size() == 0) {
                    holder.agreeLayout.setVisibility(View.GONE);
                } else {
                    holder.agreeLayout.setVisibility(View.VISIBLE);
                    StringBuilder rewardAgree = new StringBuilder();

                    // Names are spelled out for one to three entries; a longer list adds no names,
                    // only the suffix below.
                    switch (agreeNicknames.size()) {
                        case 1:
                            rewardAgree.append(agreeNicknames.get(0).toString());
                            break;
                        case 2:
                            rewardAgree.append(agreeNicknames.get(0).toString() + "").append(agreeNicknames.get(1).toString());
                            break;
                        case 3:
                            rewardAgree.append(agreeNicknames.get(0).toString() + "").append(agreeNicknames.get(1).toString() + "").append(agreeNicknames.get(2).toString()).append("等人觉得很赞");
                            break;
                    }
                    // This uses the same author and no-winner test as the countdown to decide
                    // whether a purple font segment comes before the arrow.
                    if (hostId == AppPreferences.getUserId() && reward.get("winerUser") == null) {
                        rewardAgree.append("<font color='#9777FE'>").append("").append("</font>").append("   >");
                    } else {
                        rewardAgree.append("   >");
                    }
                    // Html.fromHtml turns the font tag into colored text.
                    holder.attendName.setText(Html.fromHtml(rewardAgree.toString()));
                    // A new listener is created on each bind; it reads rewardId, hostId and
                    // rewardText at tap time.
                    holder.agreeLayout.setOnClickListener(new AgreeClickListener2(this));

                }

                int level = UserUtils.getLevel(String.valueOf(user.get("")),
                        ((Double) user.get("wealth")).intValue(),
                        ((Double) user.get("charm")).intValue());
                holder.avatar.setImageURI(Uri.parse(user.get("avatarUrl").toString()));
                holder.avatar.setOnClickListener(new AvatarClickListener(this));
                // Nicknames longer than six characters are cut to their first five plus "...". A
                // seven-character name shows five characters; a name of exactly six is shown
                // whole.
                if (user.get("nickname").toString().length() > 6) {
                    holder.hostName.setText(user.get("nickname").toString().substring(0, 5) + "...");
                } else {
                    holder.hostName.setText(user.get("nickname").toString());
                }
                holder.hostLevel.setText("" + level + "  ");
                rewardIds = (List) reward.get("ids");
                // There are three ways to build the text. No theme gives link text from
                // buildLinkText when "ids" is present, or plain text otherwise. A theme with ids
                // passes the theme text and id to buildLinkText. A theme without ids puts a
                // clickable theme prefix, a tab, then the text. rewardText, which
                // AgreeClickListener2 sends on, is assigned only in the two no-theme branches.
                if (reward.get("rewardTheme") == null) {
                    if (rewardIds != null) {
                        contentSpannable = CommonUtils
                                .buildLinkText(context, contentText1, rewardIds, "", 0, clickable);
                        holder.contentText.setText(contentSpannable);
                        rewardText = contentSpannable.toString();
                    } else {
                        holder.contentText.setText(contentText1);
                        rewardText = contentText1;
                    }
                } else {
                    String themeText = "" + rewardTheme.get("themeText").toString();
                    long id = ((Double) rewardTheme.get("")).longValue();
                    ThemeClickableSpan span = new ThemeClickableSpan(this, id);
                    if (rewardIds != null) {
                        contentSpannable = CommonUtils.buildLinkText(context, contentText1, rewardIds, themeText, id, clickable);
                        holder.contentText.setText(contentSpannable);
                    } else {
                        // The span covers only the theme prefix, up to themeText.length(), so the
                        // tab and the text after it are not clickable.
                        SpannableString spannableString = new SpannableString(themeText + "\t" + contentText1);
                        // 设置高亮样式
                        spannableString.setSpan(span, 0,
                                themeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.contentText.setText(spannableString);
                        // Without LinkMovementMethod the TextView would not pass taps on to the
                        // ClickableSpan.
                        holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }

                String voiceFileUrl = (String) reward.get("voiceFile");
                // A non-null "voiceFile" shows the voice bar, which also needs a "voiceSeconds"
                // value. The background and the play button both toggle the same shared player.
                if (voiceFileUrl != null) {
                    holder.voiceLayout.setVisibility(View.VISIBLE);
                    int voiceSeconds = ((Double) reward.get("voiceSeconds")).intValue();
                    // Under a minute, the seconds are shown alone; otherwise minutes and seconds
                    // are split, so 75 gives 1 and 15.
                    if (voiceSeconds < 60) {
                        holder.voiceTime.setText(String.valueOf(voiceSeconds) + "");
                    } else {
                        int second = voiceSeconds % 60;
                        int min1 = voiceSeconds / 60;
                        holder.voiceTime.setText(String.valueOf(min1) + ""
                                + String.valueOf(second) + "");
                    }
                    holder.voiceBackground.setOnClickListener(new VoicePlayListener(this, holder, voiceFileUrl));
                    holder.voicePlayButton.setOnClickListener(new VoicePlayButtonListener(this, holder, voiceFileUrl));
                } else {
                    holder.voiceLayout.setVisibility(View.GONE);
                }

                // 显示图片
                List<String> pictures = (List<String>) reward.get("pictures");
                // Rebuilt from this holder on every bind so the listeners attach to the views of
                // the row being bound.
                pictureViews = new SimpleDraweeView[]{holder.picture1, holder.picture2, holder.picture3};
                if (pictures != null) {
                    holder.pictures.setVisibility(View.VISIBLE);
                    // displayImages gets all three views; the loop then gives picture i a listener
                    // that opens the viewer at index i.
                    ImageUtils.displayImages(pictures, pictureViews);
                    int size = pictures.size();
                    for (int i = 0; i < size; i++) {
                        pictureViews[i].setOnClickListener(new PictureClickListener(this, pictures, i));
                    }
                    // Only one to three pictures change visibility and size. One picture fills the
                    // width at height 630, two share the width by equal weight at height 316, and
                    // three are 206 by 206 with equal weight. The two- and three-picture cases
                    // reuse one params object for every view.
                    switch (size) {
                        case 1:
                            holder.picture1.setVisibility(View.VISIBLE);
                            holder.picture2.setVisibility(View.GONE);
                            holder.picture3.setVisibility(View.GONE);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 630);
                            holder.picture1.setLayoutParams(params);
                            break;
                        case 2:
                            holder.picture1.setVisibility(View.VISIBLE);
                            holder.picture2.setVisibility(View.VISIBLE);
                            holder.picture3.setVisibility(View.GONE);
                            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 316, 1);
                            params.setMargins(6, 0, 6, 0);
                            holder.picture1.setLayoutParams(params);
                            holder.picture2.setLayoutParams(params);
                            break;
                        case 3:
                            holder.picture1.setVisibility(View.VISIBLE);
                            holder.picture2.setVisibility(View.VISIBLE);
                            holder.picture3.setVisibility(View.VISIBLE);
                            params = new LinearLayout.LayoutParams(206, 206, 1);
                            params.setMargins(6, 0, 6, 0);
                            holder.picture1.setLayoutParams(params);
                            holder.picture2.setLayoutParams(params);
                            holder.picture3.setLayoutParams(params);
                            break;
                    }
                } else {
                    holder.pictures.setVisibility(View.GONE);
                }
                holder.giftIcon.setImageURI(Uri.parse(gift.get("iconUrl").toString()));
                ((Double) gift.get("charm")).intValue();
                break;
            case typeJoin:
                // Each response row stores its map in item, but its click listeners keep only the
                // position and look the map up again when tapped.
                item = (Map) items.get(position);
                Map fromUser = (Map) item.get("fromUser");
                holder.joinAvatar.setImageURI(Uri.parse(fromUser.get("avatarUrl").toString()));
                holder.joinAvatar.setOnClickListener(new FromUserClickListener(this, position));
                holder.joinName.setText(fromUser.get("nickname").toString());
                // 格式化时间
                String time = CommonUtils.formatTimeAgo(Long.valueOf(((Double) item.get("dateCreated")).longValue()));
                holder.joinTime.setText("" + position + "" + time);
                // 判断是否为礼物投票
                if (item.get("gift") != null) {
                    // A gift response shows the gift strip. joinText is hidden here, but the
                    // replyText check further down sets its visibility again and has the final
                    // say.
                    holder.giftLayout.setVisibility(View.VISIBLE);
                    holder.joinText.setVisibility(View.GONE);
                    Map gift = (Map) item.get("gift");
                    int count = ((Double) item.get("count")).intValue();

                    // Counts 1, 11 and 99 each pick a background and text color. Any other count
                    // changes neither, so the strip keeps the styling it already had.
                    switch (count) {
                        case 1:
                            holder.giftLayout
                                    .setBackgroundResource(R.drawable.give_gift_transparent);
                            holder.giveGiftName.setTextColor(context.getResources().getColor(R.color.reward_host_name));
                            holder.giveGiftCount.setTextColor(context.getResources().getColor(R.color.reward_host_name));
                            break;
                        case 11:
                            holder.giftLayout
                                    .setBackgroundResource(R.drawable.give_gift_11);
                            holder.giveGiftName.setTextColor(context.getResources().getColor(R.color.white));
                            holder.giveGiftCount.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        case 99:
                            holder.giftLayout
                                    .setBackgroundResource(R.drawable.give_gift_99);
                            holder.giveGiftName.setTextColor(context.getResources().getColor(R.color.white));
                            holder.giveGiftCount.setTextColor(context.getResources().getColor(R.color.white));
                            break;
                        default:
                            break;
                    }
                    holder.giveGiftIcon.setImageURI(Uri.parse(gift.get("iconUrl").toString()));
                    holder.giveGiftName.setText("" + gift.get("name").toString());
                    holder.giveGiftCount.setText("" + count);
                } else {
                    holder.giftLayout.setVisibility(View.GONE);
                    holder.joinText.setVisibility(View.VISIBLE);
                }

                if (item.get("fromReplyText") != null) {//回复
                    holder.commentText.setVisibility(View.VISIBLE);
                    // The comment line shows the "toUser" nickname, a colon, then the reply text
                    // converted to half-width characters.
                    String nickname = ((Map) item.get("toUser")).get("nickname").toString();
                    String content = item.get("fromReplyText").toString();
                    content = CommonUtils.toHalfWidth(content);
                    holder.commentText.setText("" + nickname + ":" + content);
                } else {
                    holder.commentText.setVisibility(View.GONE);
                }

                // A non-null replyText is shown as half-width text. Otherwise joinText is hidden,
                // so a response with neither a gift nor reply text shows no join text even though
                // the non-gift branch made it visible.
                if (item.get("replyText") == null) {
                    holder.joinText.setVisibility(View.GONE);
                } else {
                    holder.joinText.setVisibility(View.VISIBLE);
                    String replyText = item.get("replyText").toString();
                    replyText = CommonUtils.toHalfWidth(replyText);
                    holder.joinText.setText(replyText);
                }

                // Tapping anywhere in the reply area reports this response's "rewardReply" id and
                // its sender's id through OnReplyListener.
                holder.replyLayout.setOnClickListener(new ReplyClickListener(this, position));
                break;
        }
        return convertView;
    }


    /**
     * Caches the views of one row: header rows fill the upper group and response rows the lower
     * one, so the other group's fields stay null. playButton and secondaryVoiceProgress are not
     * assigned in getView; they are read only through a non-null second holder in toggleVoice and
     * the completion listener.
     */
    class ViewHolder {

        // 主体视图
        TextView hostTime, //时间
        hostLevel, //等级
        hostGiftCount,  //房主礼物总数
        voiceTime;
        //房主
        EmojiTextView hostName;
        SimpleDraweeView avatar, picture1, picture2, picture3,
        giftIcon;//礼物图标
        LinearLayout pictures, agreeLayout;
        RelativeLayout voiceLayout;
        ImageView praiseIcon;
        // 赞同文字
        EmojiTextView attendName;

        //悬赏内容
        EmojiTextView contentText;
        Button voicePlayButton, playButton;
        ProgressBar voiceProgress, secondaryVoiceProgress;
        ImageButton voiceBackground;

        //参与
        SimpleDraweeView joinAvatar, giveGiftIcon;
        EmojiTextView joinName;
        TextView giveGiftName, //送礼物文字
        giveGiftCount, joinTime, joinText;
        LinearLayout giftLayout;
        RelativeLayout replyLayout;

        //评论
        EmojiTextView commentText;

        private ViewHolder() {
        }
    }

    /**
     * Implemented by the screen that owns the list. replyId is the response's "rewardReply" value,
     * and hostId is the id of the user who sent that response.
     */
    public interface OnReplyListener {
        void onReply(long replyId, long hostId);
    }


    /**
     * One player serves the whole adapter, so any tap while a player exists stops it, whichever
     * url was tapped, and the next tap starts afresh. voice1 has its voiceProgress and
     * voicePlayButton updated, and voice2 its secondaryVoiceProgress and playButton. The listeners
     * in this package pass the header holder as voice1 and null as voice2.
     */
    final void toggleVoice(ViewHolder voice1, ViewHolder voice2, String url) {

        // The progress bar is shown first and hidden again at once if a player already exists, so
        // it stays up only while a new clip is being prepared.
        if (voice1 != null) {
            voice1.voiceProgress.setVisibility(View.VISIBLE);
        }
        if (voice2 != null) {
            voice2.secondaryVoiceProgress.setVisibility(View.VISIBLE);
        }
        if (mediaPlayer != null) {
            if (voice2 != null) {
                voice2.secondaryVoiceProgress.setVisibility(View.GONE);
            }
            if (voice1 != null) {
                voice1.voiceProgress.setVisibility(View.GONE);
            }
            // The player is stopped, then released, and the field is nulled so the next toggle
            // takes the start path.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            // 停止播放时，更新UI显示的内容
            if (voice2 != null) {
                voice2.playButton.setBackgroundResource(R.drawable.reward_voice_normal);
            }
            if (voice1 != null) {
                voice1.voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal);
            }
        } else {
            startVoice(voice1, voice2, url);
        }
    }

    /**
     * Preparation is asynchronous, so playback does not begin inside this call. The prepared and
     * completion listeners are both handed the holders in swapped order, voice2 then voice1.
     */
    private void startVoice(ViewHolder voice1, ViewHolder voice2, String url) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new VoicePreparedListener3(this, voice2, voice1));
            mediaPlayer.setOnCompletionListener(new VoiceCompletionListener3(this, voice2, voice1));
        } catch (IOException e1) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Called by VoiceCompletionListener3 when a clip ends; it does nothing when no player exists.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Puts the current user's nickname first in the stored reward's agree list, keeping at most
     * three names. A missing or empty list gets one name, lists of one or two shift down, and with
     * three the last name is dropped, so ["a","b","c"] becomes [me,"a","b"]. Lists of four or more
     * are left unchanged. It edits the reward map from the last header bind, so the header must be
     * bound first; notifyDataSetChanged then rebinds the header from that same map.
     */
    public void updateAgreeList() {
        User user = UserDao.getInstance().getUser(AppPreferences.getUserId());
        List<String> agreeNicknames = (List<String>) reward.get("agreeNickNames");
        if (agreeNicknames == null || agreeNicknames.size() == 0) {
            List<String> users = new ArrayList<>();
            users.add(user.nickname);
            reward.put("agreeNickNames", users);
        } else {
            if (agreeNicknames.size() == 1) {
                String name0 = agreeNicknames.get(0);
                agreeNicknames.remove(0);
                agreeNicknames.add(user.nickname);
                agreeNicknames.add(name0);
            } else if (agreeNicknames.size() == 2) {
                String name0 = agreeNicknames.get(0);
                String name1 = agreeNicknames.get(1);
                // Removing the higher index first keeps index 0 pointing at the first name.
                agreeNicknames.remove(1);
                agreeNicknames.remove(0);
                agreeNicknames.add(user.nickname);
                agreeNicknames.add(name0);
                agreeNicknames.add(name1);
            } else if (agreeNicknames.size() == 3) {
                String name0 = agreeNicknames.get(0);
                String name1 = agreeNicknames.get(1);
                String name2 = agreeNicknames.get(2);
                agreeNicknames.remove(2);
                agreeNicknames.remove(1);
                agreeNicknames.remove(0);
                agreeNicknames.add(user.nickname);
                agreeNicknames.add(name0);
                agreeNicknames.add(name1);
            }
        }

        notifyDataSetChanged();
    }
}
