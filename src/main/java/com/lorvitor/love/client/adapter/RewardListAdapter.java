/*
 * Binds reward posts, each a JSON-parsed map whose numbers are Double, into list rows showing the
 * poster, liker names, reply, gift and like counts, a countdown or age, text with an optional
 * theme link, a voice clip, up to three pictures and the gift. setItems, appendItems and addItems
 * clear count caches and reset countsLoaded, so the next getView rebuilds them for every item in
 * one pass. incrementCount and addAgreeNickname then patch caches and maps together. Row taps go
 * to listener objects built per bind with this adapter and the row position, and one MediaPlayer
 * field serves every row's voice clip.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;
import com.lorvitor.love.util.ImageUtils;
import com.lorvitor.love.util.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardListAdapter extends BaseAdapter {

    /**
     * Row data; setItems replaces this list object with the caller's own list, while appendItems
     * and addItems add to whichever list is held.
     */
    List<Map> items = new ArrayList<Map>();
    private List agreeNickNames = new ArrayList();
    /**
     * One of four per-position caches keyed by Integer row index and filled in getView: agree id
     * lists, agree counts, reply counts and given-gift counts. An index is only meaningful until
     * the item list changes, which is why the data setters reset them.
     */
    Map agreeIdsByPosition = new HashMap();
    long rewardId;
    private List<Long> agreeIds = new ArrayList<Long>();
    /**
     * The one player for every row's voice clip; non-null means a clip is loading or playing.
     */
    MediaPlayer player;
    private boolean liked = false;
    Context context;
    long rewardTime;
    /**
     * Compared with each poster's userId to decide whether to show the countdown, and with each
     * row's agree ids to show the liked state.
     */
    long currentUserId;
    private static final String GIFT_TAG = "GIFT";
    RewardRankService api = ServiceFactory.createService(RewardRankService.class);
    /**
     * Not created at construction: only appendItems and setItems create these two maps, so one of
     * them must run before the first getView fills them.
     */
    private Map replyCounts;
    private Map giveGiftCounts;
    /**
     * False means the caches are stale; the first getView after a data change rebuilds all of them
     * and sets this back to true.
     */
    private boolean countsLoaded = false;
    private long currentUserId2;
    SpannableStringBuilder spannableContent;
    Map extraInfo;
    Map userInfo = new HashMap();
    Map agreeCounts = new HashMap();
    /**
     * Set by appendItems and applied to every row alike, not per item.
     */
    private boolean showHead = true;
    boolean showComments = true;
    RadioButton selectedButton;
    List<GridView> gridViews;
    List<Map> giftItems = new ArrayList<Map>();
    boolean showVoice = true;
    int position;
    private boolean showFirstBg = false;
    LinearLayout giftPanel;
    TextView emptyHintText;
    com.alertdialogpro.AlertDialogPro dialog;
    TextView contentText;
    TextView titleText;
    TextView balanceText;
    TextView giftNameText;
    TextView giftValueText;
    EmojiTextView nicknameText;
    RadioGroup tabGroup;
    /**
     * Looked up once when the adapter is built; addAgreeNickname does its own fresh lookup
     * instead.
     */
    User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
    int tabIndex;
    String avatarUrl;
    String extraText;
    private List agreeList;
    private String lastContent;
    ViewPager viewPager;
    Map poster;
    private String themeName;
    String textContent;
    private SimpleDraweeView[] avatarViews;
    List pendingItems;
    TextView subtitleText, priceText, tipText, countText;
    int pageCount;
    String nickName;

    /**
     * Callback for a tap on a reward, handed in through the constructor and kept in listener.
     */
    public static interface OnRewardActionListener {
        public void onRewardClick(Map item);
    }

    final OnRewardActionListener listener;

    public RewardListAdapter(Context context, long currentUserId, OnRewardActionListener rewardDetaileSc, boolean showFirstBg) {
        this.context = context;
        this.currentUserId = currentUserId;
        listener = rewardDetaileSc;
        this.showFirstBg = showFirstBg;
    }

    /**
     * Adds rows and also sets whether row headers show; unlike addItems it resets all four count
     * caches.
     */
    public void appendItems(List<Map> addItems, boolean showHead) {
        countsLoaded = false;
        items.addAll(addItems);
        agreeIdsByPosition = new HashMap();
        agreeCounts = new HashMap();
        replyCounts = new HashMap();
        giveGiftCounts = new HashMap();
        this.showHead = showHead;
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list without copying, so later changes the caller makes to it show up after
     * the next notify.
     */
    public void setItems(List<Map> items) {
        countsLoaded = false;
        this.items = items;
        agreeIdsByPosition = new HashMap();
        agreeCounts = new HashMap();
        replyCounts = new HashMap();
        giveGiftCounts = new HashMap();
        notifyDataSetChanged();
    }

    /**
     * Resets only the two agree caches; the reply and gift maps keep their old entries until the
     * getView rebuild overwrites them index by index.
     */
    public void addItems(List<Map> addItems) {
        countsLoaded = false;
        agreeIdsByPosition = new HashMap();
        agreeCounts = new HashMap();
        items.addAll(addItems);
        notifyDataSetChanged();
    }

    /**
     * Read when building theme link text; it does not notify, so call it before the rows are
     * drawn.
     */
    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RewardViewHolder holder;

        if (convertView == null) {
            holder = new RewardViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.reward_list_item, null);
            holder.countText = (TextView) convertView.findViewById(R.id.reward_getgift_count);
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.reward_list_item_head);
            holder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.reward_host_avatar);
            holder.hostNameView = (EmojiTextView) convertView.findViewById(R.id.reward_host_name);
            holder.levelView = (TextView) convertView.findViewById(R.id.reward_host_imformation_level);
            holder.contentView = (EmojiTextView) convertView.findViewById(R.id.reward_text);
            holder.voiceTimeView = (TextView) convertView.findViewById(R.id.reward_host_voice_time);
            holder.timeLeftView = (TextView) convertView.findViewById(R.id.reward_time_left);

            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.reward_comment_count);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.reward_comment_count_text);
            holder.praiseCountView = (TextView) convertView.findViewById(R.id.reward_praise_num);
            holder.hostGiftCountView = (TextView) convertView.findViewById(R.id.reward_host_gift_count);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.reward_host_voice);
            holder.voicePlayButton = (Button) convertView.findViewById(R.id.reward_host_voice_play);
            holder.giftIcon = (SimpleDraweeView) convertView.findViewById(R.id.reward_host_gift_icon);
            holder.praiseIcon = (ImageView) convertView.findViewById(R.id.reward_praise_icon);
            holder.firstBgView = (ImageView) convertView.findViewById(R.id.reward_first_bg);
            holder.pictureFirst = (SimpleDraweeView) convertView.findViewById(R.id.reward_picture_first);
            holder.pictureSecond = (SimpleDraweeView) convertView.findViewById(R.id.reward_picture_second);
            holder.pictureThird = (SimpleDraweeView) convertView.findViewById(R.id.reward_picture_third);
            holder.attendNameView = (EmojiTextView) convertView.findViewById(R.id.reward_attend_person_name);
            holder.agreeLayout = (LinearLayout) convertView.findViewById(R.id.reward_agree);
            holder.picturesLayout = (LinearLayout) convertView.findViewById(R.id.reward_pictures);
            holder.praiseLayout = (RelativeLayout) convertView.findViewById(R.id.reward_praise);
            holder.voiceBackground = (ImageButton) convertView.findViewById(R.id.reward_host_voice_bg);
            holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.reward_voice_progressbar);
            holder.agreeLayoutAlt = (LinearLayout) convertView.findViewById(R.id.reward_agree);
            holder.giveGiftLayout = (RelativeLayout) convertView.findViewById(R.id.reward_give_gift);
            convertView.setTag(holder);
        } else {
            holder = (RewardViewHolder) convertView.getTag();
        }
        // Only row 0 can show the extra top background, and only when the constructor asked for
        // it; other rows hide it explicitly because their views may be recycled from row 0.
        if (position == 0) {
            if (showFirstBg) {
                holder.firstBgView.setVisibility(View.VISIBLE);
            } else {
                holder.firstBgView.setVisibility(View.GONE);
            }
        } else {
            holder.firstBgView.setVisibility(View.GONE);
        }

        // Listeners are recreated on each bind so a recycled view always reports its current
        // position.
        holder.giveGiftLayout.setOnClickListener(new RewardGiftClickListener(this, position));
        agreeNickNames = (List) items.get(position).get("agreeNickNames");
        if (showHead) {
            holder.headLayout.setVisibility(View.VISIBLE);

        } else {
            holder.headLayout.setVisibility(View.GONE);
        }

        // One to three nicknames are joined; with three a suffix phrase follows, and for a longer
        // list no names are added, only the trailing arrow.
        if (agreeNickNames == null || agreeNickNames.size() == 0) {
            holder.agreeLayout.setVisibility(View.GONE);

        } else {
            holder.agreeLayout.setVisibility(View.VISIBLE);
            StringBuilder attendPersonNames = new StringBuilder();
            switch (agreeNickNames.size()) {
                case 1:
                    attendPersonNames.append(agreeNickNames.get(0).toString());
                    break;
                case 2:
                    attendPersonNames.append(agreeNickNames.get(0).toString() + "").append(agreeNickNames.get(1).toString());
                    break;
                case 3:
                    attendPersonNames.append(agreeNickNames.get(0).toString() + "").append(agreeNickNames.get(1).toString() + "").append(agreeNickNames.get(2).toString()).append("等人觉得很赞");

                default:
                    break;
            }
            // The poster's own reward with no winerUser yet takes the first markup branch; both
            // branches end with the arrow inside a 15dp font tag, rendered by Html.fromHtml.
            if (((Double) ((Map) items.get(position).get("user")).get("userId")).longValue() == AppPreferences.getUserId() && items.get(position).get("winerUser") == null) {
                attendPersonNames.append("<font color='#9777FE'>").append("</font>").append("<font size='15dp'>").append("   >").append("</font>");
            } else {
                attendPersonNames.append("<font size='15dp'>").append("   >").append("</font>");
            }
            holder.attendNameView.setText(Html.fromHtml(attendPersonNames.toString()));

            holder.agreeLayout.setOnClickListener(new RewardAgreePersonClickListener(this, position));
        }

        holder.commentLayout.setOnClickListener(new RewardDetailClickListener(this, position));

        // Rebuilds every item's counts in one pass, not only this row's, so later rows are served
        // from the caches. A missing agreeIds list becomes count 0 with an empty list, so the
        // liked check never sees null.
        if (countsLoaded == false) {
            for (int i = 0; i < items.size(); i++) {
                replyCounts.put(i, ((Double) items.get(i).get("replyCount")).intValue());
                giveGiftCounts.put(i, ((Double) items.get(i).get("giveRewardGiftCount")).intValue());
                agreeIds = (List) items.get(i).get("agreeIds");
                if (agreeIds != null) {
                    agreeCounts.put(i, agreeIds.size());
                    agreeIdsByPosition.put(i, agreeIds);
                } else {
                    agreeCounts.put(i, 0);
                    agreeList = new ArrayList();
                    agreeIdsByPosition.put(i, agreeList);
                }
            }
            countsLoaded = true;
        }

        // Counts of zero hide their views; shown counts get a tab prefix, so 3 becomes "\t3".
        if ((Integer) replyCounts.get(position) > 0) {
            holder.commentCountView.setVisibility(View.VISIBLE);
            holder.commentCountView.setText("\t" + replyCounts.get(position));
        } else {
            holder.commentCountView.setVisibility(View.GONE);
        }
        if ((Integer) giveGiftCounts.get(position) > 0) {
            holder.countText.setVisibility(View.VISIBLE);
            holder.countText.setText("\t" + giveGiftCounts.get(position));
        } else {
            holder.countText.setVisibility(View.GONE);
        }
        if ((Integer) agreeCounts.get(position) > 0) {
            holder.praiseCountView.setVisibility(View.VISIBLE);
            holder.praiseCountView.setText("\t" + agreeCounts.get(position).toString());
        } else {
            holder.praiseCountView.setText("");
            holder.praiseCountView.setVisibility(View.GONE);
        }
        // 判断是否点过赞
        liked = ((List) agreeIdsByPosition.get(position)).contains((double) currentUserId);
        // The agree ids in the map are Double, so the user id was boxed as a Double to make
        // contains match; a Long would never equal them. A liked row disables its praise layout so
        // it cannot be liked a second time.
        if (liked) {
            holder.praiseIcon.setImageResource(R.drawable.reward_praise_checked);
            holder.praiseCountView.setTextColor(context.getResources().getColor(R.color.chat_only_mark));
            holder.praiseLayout.setEnabled(false);
        } else {
            holder.praiseIcon.setImageResource(R.drawable.reward_praise_normal);
            holder.praiseCountView.setTextColor(context.getResources().getColor(R.color.look_all));
            holder.praiseLayout.setEnabled(true);
        }
        holder.praiseLayout.setOnClickListener(new RewardAgreeClickListener(this, position, holder));

        currentUserId2 = ((Double) ((Map) items.get(position).get("user")).get("userId")).longValue();
        Date currentTime = new Date(System.currentTimeMillis());
        Long time = ((Double) items.get(position).get("dateCreat")).longValue();
        // Seconds since creation, measured against a 24-hour window: timeLeft is seconds
        // remaining, timeLeft1 is 23 minus whole hours passed, and timeLeft2 is minutes remaining.
        long passTime = (currentTime.getTime() - time) / 1000;
        long timeLeft = 3600 * 24 - passTime;
        long timeLeft1 = 23 - passTime / 3600;
        long timeLeft2 = timeLeft / 60;
        // Only the poster sees a countdown, and only before a winner is set: hours, then minutes,
        // then seconds. Created 22.5 h ago: passTime 81000, timeLeft1 = 23 - 22 = 1, shows "1". At
        // 23.5 h: timeLeft1 0, timeLeft2 = 1800 / 60 = 30, shows "30". Past 24 h timeLeft1 turns
        // negative and the age text is shown.
        if (currentUserId == currentUserId2 && items.get(position).get("winerUser") == null) {
            if (timeLeft1 > 0) {
                holder.timeLeftView.setText(timeLeft1 + "");
            } else if (timeLeft1 == 0 && timeLeft2 > 0 && currentUserId == currentUserId2) {
                holder.timeLeftView.setText(timeLeft2 + "");
            } else if (timeLeft1 == 0 && timeLeft2 == 0 && timeLeft > 0 && currentUserId == currentUserId2) {
                holder.timeLeftView.setText(timeLeft + "");
            } else holder.timeLeftView.setText(CommonUtils.formatTimeAgo(time));
        } else {
            holder.timeLeftView.setText(CommonUtils.formatTimeAgo(time));
        }


        // Order matters: ImageUtils.displayImages receives the picture URLs together with these
        // three views, first to third.
        avatarViews = new SimpleDraweeView[]{holder.pictureFirst, holder.pictureSecond, holder.pictureThird};

        poster = (Map) items.get(position).get("user");
        // Level comes from UserUtils.getLevel with the poster's wealth and charm, both cast from
        // Double.
        int level = UserUtils.getLevel(String.valueOf(poster.get("")), ((Double) poster.get("wealth")).intValue(), ((Double) poster.get("charm")).intValue());
        holder.avatarView.setImageURI(Uri.parse(poster.get("avatarUrl").toString()));
        holder.avatarView.setOnClickListener(new OpenProfileListener(this, position));
        String hostName = poster.get("nickname").toString();
        // Names longer than six characters keep their first five plus "..."; a seven-character
        // name shows five characters and the ellipsis.
        if (hostName.length() > 6) {
            holder.hostNameView.setText(hostName.substring(0, 5) + "...");
        } else
            holder.hostNameView.setText(hostName);

        holder.levelView.setText(level + "" + "  ");

        // The text passes through CommonUtils.toHalfWidth before any spans are built, so span
        // offsets refer to the converted string.
        String textContent = CommonUtils.toHalfWidth(items.get(position).get("text").toString());
        List ids = (List) items.get(position).get("ids");
        // Without a theme, ids turns the text into link text; with a theme, its themeText becomes
        // a prefix linked to the theme's id, either through buildLinkText or by a ThemeLinkSpan on
        // the prefix alone.
        if (items.get(position).get("rewardTheme") == null) {
            if (ids != null) {
                spannableContent = CommonUtils.buildLinkText(context, textContent, ids, "", 0L, false);
                holder.contentView.setText(spannableContent);

                lastContent = spannableContent.toString();
            } else {
                holder.contentView.setText(textContent);
                lastContent = textContent;
            }
        } else {
            long anchorId = ((Double) ((Map) items.get(position).get("rewardTheme")).get("")).longValue();
            themeName = "" + ((Map) items.get(position).get("rewardTheme")).get("themeText").toString();
            ThemeLinkSpan spanT = new ThemeLinkSpan(this, anchorId, position);

            if (ids != null) {
                spannableContent = CommonUtils.buildLinkText(context, textContent, ids, themeName, anchorId, showComments);
                holder.contentView.setText(spannableContent);
                holder.contentView.setMovementMethod(EmojiTextView.LinkTouchMethod.getShared());

            } else {
                // Prefix, tab, then body: for themeName "Trip" the span covers offsets 0 to 4, and
                // the tab at offset 4 stays outside it. The movement method set below is what lets
                // the span react to touches.
                SpannableString spannableWord = new SpannableString(themeName + "\t" + textContent);
                spannableWord.setSpan(spanT, 0, themeName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.contentView.setText(spannableWord);
                holder.contentView.setMovementMethod(EmojiTextView.LinkTouchMethod.getShared());

            }
        }


        String voiceUrl = (String) items.get(position).get("voiceFile");
        // A missing voiceFile hides the voice block; otherwise voiceSeconds must be present as a
        // number.
        if (voiceUrl != null) {
            holder.voiceLayout.setVisibility(View.VISIBLE);

            int seconds = ((Double) items.get(position).get("voiceSeconds")).intValue();
            // Minutes are marked with ' and seconds with "; 75 gives 1'15", 60 gives 1' alone, and
            // 0 leaves the text empty.
            StringBuilder builder = new StringBuilder(6);
            if (seconds >= 60)
                builder.append(seconds / 60).append('\'');
            if (seconds % 60 > 0)
                builder.append(seconds % 60).append('"');
            holder.voiceTimeView.setText(builder);
            // The layout and the play button get separate listener classes, both built with the
            // same holder and URL.
            holder.voiceLayout.setOnClickListener(new CommentClickListener2(this, holder, voiceUrl));
            holder.voicePlayButton.setOnClickListener(new CommentTextClickListener(this, holder, voiceUrl));
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
        }
        List pictureUrls = (List) items.get(position).get("pictures");

        if (pictureUrls != null) {
            holder.picturesLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params;
            // Sizes are raw pixels: one picture spans the width at 630 high, two share the row by
            // weight at 316 high with 6-pixel side margins, three are 206 square with weight 1.
            // Within a case the views share one params object. For any other count the three views
            // keep whatever visibility the recycled row had.
            switch (pictureUrls.size()) {
                case 1:
                    holder.pictureFirst.setVisibility(View.VISIBLE);
                    holder.pictureSecond.setVisibility(View.GONE);
                    holder.pictureThird.setVisibility(View.GONE);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 630);
                    holder.pictureFirst.setLayoutParams(params);
                    break;
                case 2:
                    holder.pictureFirst.setVisibility(View.VISIBLE);
                    holder.pictureSecond.setVisibility(View.VISIBLE);
                    holder.pictureThird.setVisibility(View.GONE);
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 316, 1);
                    params.setMargins(6, 0, 6, 0);
                    holder.pictureFirst.setLayoutParams(params);
                    holder.pictureSecond.setLayoutParams(params);

                    break;
                case 3:
                    holder.pictureFirst.setVisibility(View.VISIBLE);
                    holder.pictureSecond.setVisibility(View.VISIBLE);
                    holder.pictureThird.setVisibility(View.VISIBLE);
                    params = new LinearLayout.LayoutParams(206, 206, 1);
                    params.setMargins(6, 0, 6, 0);
                    holder.pictureFirst.setLayoutParams(params);
                    holder.pictureSecond.setLayoutParams(params);
                    holder.pictureThird.setLayoutParams(params);
                    break;

                default:
                    break;
            }
            ImageUtils.displayImages(pictureUrls, avatarViews);

        } else {
            holder.picturesLayout.setVisibility(View.GONE);
        }
        // Every item must carry a gift map with iconUrl and charm, plus a giftAmount.
        Map gift = (Map) items.get(position).get("gift");
        holder.giftIcon.setImageURI(Uri.parse(gift.get("iconUrl").toString()));
        int giftCount = ((Double) items.get(position).get("giftAmount")).intValue();
        // A stored amount of 0 is displayed as 1.
        giftCount = giftCount == 0 ? 1 : giftCount;
        holder.hostGiftCountView.setText("" + String.valueOf(giftCount));
        int charm = ((Double) gift.get("charm")).intValue();

        return convertView;
    }

    class RewardViewHolder {
        RelativeLayout headLayout;
        TextView countText;
        SimpleDraweeView avatarView;
        EmojiTextView hostNameView;
        EmojiTextView attendNameView;
        EmojiTextView contentView;
        TextView commentCountView;
        TextView levelView;
        TextView hostGiftCountView;
        TextView voiceTimeView;
        TextView timeLeftView;

        TextView praiseCountView;
        RelativeLayout commentLayout;
        RelativeLayout voiceLayout;
        Button voicePlayButton;
        ImageView praiseIcon;
        ImageView firstBgView;
        SimpleDraweeView pictureFirst;
        SimpleDraweeView pictureSecond;
        SimpleDraweeView pictureThird;
        SimpleDraweeView giftIcon;
        LinearLayout agreeLayout;
        RelativeLayout giveGiftLayout;
        RelativeLayout praiseLayout;
        LinearLayout picturesLayout;
        ImageButton voiceBackground;
        LinearLayout agreeLayoutAlt;
        ProgressBar voiceProgress;

        private RewardViewHolder() {
        }
    }

    /**
     * A tap on any row stops whatever clip the shared player holds, even one started from another
     * row. The progress bar shown first is hidden again on the stop path and stays up while a new
     * clip loads.
     */
    void toggleVoice(RewardViewHolder holder, String voiceUrl) {
        holder.voiceProgress.setVisibility(View.VISIBLE);
        if (player != null) {
            holder.voiceProgress.setVisibility(View.GONE);
            stopPlayback();
            holder.voicePlayButton.setBackgroundResource(R.drawable.reward_voice_normal);
        } else
            startVoice(voiceUrl, holder);
    }

    /**
     * prepareAsync returns at once; the prepared and completion listeners receive this adapter and
     * holder. If setDataSource throws, the player is released and cleared so the next tap can try
     * again.
     */
    private void startVoice(String voiceUrl, final RewardViewHolder holder) {
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceUrl);
            player.prepareAsync();
            player.setOnPreparedListener(new VoicePreparedListener4(this, holder));
            player.setOnCompletionListener(new VoiceCompletionListener4(this, holder));

        } catch (IOException e) {
            player.release();
            player = null;
            holder.voiceProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing without a player; afterwards player is null, so the next toggleVoice starts a
     * new clip.
     */
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Puts the current user's nickname first and keeps at most three: [a] becomes [me, a], [a, b]
     * becomes [me, a, b], and [a, b, c] becomes [me, a, b]. The list is changed inside the item
     * map; agree ids and counts stay as they were, and lists longer than three are left unchanged.
     */
    public void addAgreeNickname(int positionInAdapter) {
        User currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
        List tempList = (List) items.get(positionInAdapter).get("agreeNickNames");
        if (tempList == null || tempList.size() == 0) {
            tempList = new ArrayList();
            tempList.add(currentUser.nickname);
            items.get(positionInAdapter).put("agreeNickNames", tempList);
        } else if (tempList.size() == 1) {
            String temp = (String) tempList.get(0);
            tempList.remove(0);
            tempList.add(currentUser.nickname);
            tempList.add(temp);
        } else if (tempList.size() == 2) {
            String temp1 = (String) tempList.get(0);
            String temp2 = (String) tempList.get(1);
            tempList.remove(1);
            tempList.remove(0);
            tempList.add(currentUser.nickname);
            tempList.add(temp1);
            tempList.add(temp2);
        } else if (tempList.size() == 3) {
            String temp1 = (String) tempList.get(0);
            String temp2 = (String) tempList.get(1);
            tempList.remove(2);
            tempList.remove(1);
            tempList.remove(0);
            tempList.add(currentUser.nickname);
            tempList.add(temp1);
            tempList.add(temp2);
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the cache and the item map together, storing the map value as a Double so the next
     * cache rebuild reads the same number: replyCount 4.0 becomes 5 in the cache and 5.0 in the
     * item. With reply false the given-gift count is raised instead.
     */
    public void incrementCount(int index, boolean reply) {
        if (reply) {
            int count = ((Double) items.get(index).get("replyCount")).intValue();
            replyCounts.put(index, count + 1);
            items.get(index).put("replyCount", count + 1.0);
        } else {
            int giveGiftCount = ((Double) items.get(index).get("giveRewardGiftCount")).intValue();
            giveGiftCounts.put(index, giveGiftCount + 1);
            items.get(index).put("giveRewardGiftCount", giveGiftCount + 1.0);
        }
        notifyDataSetChanged();
    }
}
