/*
 * Binds society posts to list rows. Each item map holds a societyInfo map for the poster, a
 * societyComment map with text, pictures, voice and counts, and an agreeStatus flag. getView
 * builds or reuses a ViewHolder, fills it, and attaches new listener objects that carry the row's
 * position and ids back into this adapter. Those listeners share its context, items, API service
 * and a single MediaPlayer, so only one voice clip plays at a time across all rows; stopVoice
 * releases that player.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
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
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SocietyListAdapter extends BaseAdapter {

    private final SocietyActionListener listener;
    Context context;
    /**
     * Package-visible so the agree and comment listeners can read and update row maps by position.
     */
    List<Map> items = new ArrayList<>();
    /**
     * At most one player exists at a time. Null means nothing is loading or playing, and
     * toggleVoice uses this to choose between starting and stopping.
     */
    MediaPlayer mediaPlayer;
    private AnimationDrawable animationDrawable;

    /**
     * Created once per adapter and shared by every agree click on its rows.
     */
    final UserService societyApi = ServiceFactory.createService(UserService.class);
    private boolean allowAgree;

    public SocietyListAdapter(Context context, SocietyActionListener listener, boolean allowAgree) {
        this.listener = listener;
        this.context = context;
        this.allowAgree = allowAgree;
    }

    public void setItems(List<Map> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Appends into the current list, so the list passed to setItems must be mutable.
     */
    public void addItems(List<Map> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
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
        // The poster map supplies the avatar from iconUrl and the name from text.
        Map hostInfo = (Map) items.get(position).get("societyInfo");
        Map comment = (Map) items.get(position).get("societyComment");
        // Every item must have a comment map. Its numeric fields are Doubles and are narrowed
        // below.
        List pictures = (List) comment.get("pictures");

        // The Double timestamp is narrowed to a long for relative-time formatting.
        final Long createdAt = ((Double)comment.get("dateCreated")).longValue();

        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.society_list_item, parent, false);

            holder = new ViewHolder();
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.society_item_avatar);
            // The avatar's size and its disabled circle rounding are set only when the row is
            // inflated, because recycled rows already carry them.
            RelativeLayout.LayoutParams hostAvatarLp = (RelativeLayout.LayoutParams) holder.avatar
                    .getLayoutParams();
            hostAvatarLp.width = 60;
            hostAvatarLp.height = 60;
            holder.avatar.setLayoutParams(hostAvatarLp);
            holder.avatar.getHierarchy().getRoundingParams().setRoundAsCircle(false);

            holder.firstPicture = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_first);
            holder.secondPicture = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_second);
            holder.thirdPicture = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_third);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.society_item_nickname);
            holder.contentText = (EmojiTextView) convertView.findViewById(R.id.society_item_text);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.society_host_voice_time);
            holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.society_voice_progressbar);
            holder.voiceBackground = (ImageButton) convertView.findViewById(R.id.society_host_voice_bg);
            holder.voicePlayButton = (Button) convertView.findViewById(R.id.society_host_voice_play);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.society_host_voice);
            holder.dateText = (TextView) convertView.findViewById(R.id.society_item_date);

            holder.agreeCountText = (TextView) convertView.findViewById(R.id.society_bg_agree_count);
            holder.agreeIcon = (ImageView) convertView.findViewById(R.id.society_item_icon_agree);
            holder.commentCountText = (TextView) convertView.findViewById(R.id.society_bg_comment_count);
            holder.commentIcon = (RelativeLayout) convertView.findViewById(R.id.society_item_icon_comment);

            holder.pictureLayout = (LinearLayout) convertView.findViewById(R.id.society_picture_layout);
            holder.textLine = (TextView) convertView.findViewById(R.id.society_bg_text_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The text view is hidden when there is no text and shown again otherwise, so a recycled
        // row does not keep a stale visibility.
        if (comment.get("text") == null) {
            holder.contentText.setVisibility(View.GONE);
        } else {
            holder.contentText.setVisibility(View.VISIBLE);
            holder.contentText.setText(comment.get("text").toString());
        }

        holder.avatar.setImageURI(Uri.parse(hostInfo.get("iconUrl").toString()));
        holder.nickname.setText(hostInfo.get("text").toString());
        holder.dateText.setText(CommonUtils.formatTimeAgo(createdAt));

        final long answerId = ((Double)comment.get("id")).longValue();
        final int commentCount = ((Double)comment.get("commentCount")).intValue();
        final int agreeCount = ((Double) comment.get("agreeCount")).intValue();

        // 事件监听
        holder.agreeIcon.setOnClickListener(new AgreeClickListener(this, answerId, holder, position, comment, agreeCount));
        // Each bind attaches new listeners, so the ids, position and holder they capture match the
        // row now shown. The comment icon opens the list with its input extra, and a tap elsewhere
        // on the row opens the plain list.
        holder.commentIcon.setOnClickListener(new CommentInputClickListener(this, answerId, position));
        convertView.setOnClickListener(new CommentClickListener(this, answerId, position));

        // 赋值
        holder.commentCountText.setText("" + commentCount);
        holder.agreeCountText.setText("" + agreeCount);

        // 语音初始化
        holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);

        // The play button has just been reset to its idle image, because a recycled row may have
        // shown another clip playing. A null voiceFile hides the whole voice row.
        String voiceFile = (String) comment.get("voiceFile");
        if (voiceFile != null) {
            holder.voiceLayout.setVisibility(View.VISIBLE);

            int seconds = ((Double)comment.get("voiceSeconds")).intValue();
            // Duration shows whole minutes followed by ' and leftover seconds followed by "; for
            // example, 75 gives 1'15", 60 gives 1' and 45 gives 45". A value of 0 leaves the text
            // empty.
            StringBuilder sb = new StringBuilder(6);
            if (seconds >= 60) {
                sb.append((seconds / 60)).append('\'');
            }
            if (seconds % 60 > 0) {
                sb.append((seconds % 60)).append('"');
            }
            holder.voiceTime.setText(sb);

            // The row and the button both toggle the shared player with this clip's file.
            holder.voiceLayout.setOnClickListener(new VoiceRowClickListener(this, holder, voiceFile));
            holder.voicePlayButton.setOnClickListener(new VoiceButtonClickListener(this, holder, voiceFile));
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
        }

        // The check compares by reference against Boolean.FALSE, so only a stored false shows the
        // normal, enabled icon. True or a missing value shows the selected icon and disables
        // further taps.
        if (items.get(position).get("agreeStatus") == Boolean.valueOf(false)) {
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_normal);
            holder.agreeIcon.setEnabled(true);
        } else {
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
            holder.agreeIcon.setEnabled(false);
        }

        // 图片展示
        if (pictures == null) {
            holder.pictureLayout.setVisibility(View.GONE);
        } else {
            holder.pictureLayout.setVisibility(View.VISIBLE);

            // The layout is chosen by picture count. One picture spans the width at height 630.
            // Two share the row by weight at height 316. Three take equal weight from a 206 by 206
            // base. Multiple pictures get 6-pixel side margins.
            switch (pictures.size()) {
                case 1:
                    holder.firstPicture.setVisibility(View.VISIBLE);
                    holder.firstPicture.setImageURI(Uri.parse(pictures.get(0).toString()));

                    holder.secondPicture.setVisibility(View.GONE);
                    holder.thirdPicture.setVisibility(View.GONE);

                    LinearLayout.LayoutParams firstLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 630);
                    holder.firstPicture.setLayoutParams(firstLp);
                    break;
                case 2:
                    holder.firstPicture.setVisibility(View.VISIBLE);
                    holder.firstPicture.setImageURI(Uri.parse(pictures.get(0).toString()));
                    holder.secondPicture.setVisibility(View.VISIBLE);
                    holder.secondPicture.setImageURI(Uri.parse(pictures.get(1).toString()));
                    holder.thirdPicture.setVisibility(View.GONE);

                    LinearLayout.LayoutParams firstDualLp = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 316, 1f);
                    firstDualLp.setMargins(6, 0, 6, 0);

                    holder.firstPicture.setLayoutParams(firstDualLp);
                    // One params object is shared by both views, so they get identical size and
                    // margins.
                    holder.secondPicture.setLayoutParams(firstDualLp);
                    break;
                case 3:
                    holder.firstPicture.setVisibility(View.VISIBLE);
                    holder.secondPicture.setVisibility(View.VISIBLE);
                    holder.thirdPicture.setVisibility(View.VISIBLE);

                    holder.firstPicture.setImageURI(Uri.parse(pictures.get(0).toString()));
                    holder.secondPicture.setImageURI(Uri.parse(pictures.get(1).toString()));
                    holder.thirdPicture.setImageURI(Uri.parse(pictures.get(2).toString()));

                    LinearLayout.LayoutParams firstTripleLp = new LinearLayout.LayoutParams(
                            206, 206, 1f);
                    firstTripleLp.setMargins(6, 0, 6, 0);

                    holder.firstPicture.setLayoutParams(firstTripleLp);
                    holder.secondPicture.setLayoutParams(firstTripleLp);
                    holder.thirdPicture.setLayoutParams(firstTripleLp);
                    break;
            }
        }

        // The divider line is hidden only when the post has neither a voice clip nor pictures.
        if (voiceFile == null && pictures == null) {
            holder.textLine.setVisibility(View.GONE);
        } else {
            holder.textLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
    /**
     * Callback carrying an action name and an answer id, supplied through the constructor.
     */
    public interface SocietyActionListener {
        void onAction(String action, Long answerId);
    }

    /**
     * Shows the loading spinner, then starts the clip if no player exists. If one does exist, it
     * hides the spinner, stops and releases the player, and resets the tapped row's button. A tap
     * on any row while a clip is loading or playing therefore stops it.
     */
    void toggleVoice(ViewHolder holder, String uri) {
        holder.voiceProgress.setVisibility(View.VISIBLE);

        if (mediaPlayer == null) {
            startVoice(uri, holder);
        } else {
            holder.voiceProgress.setVisibility(View.GONE);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
        }
    }

    /**
     * Preparation runs asynchronously: the prepared listener hides the spinner and starts
     * playback, and the completion listener releases the player. An IOException from setDataSource
     * releases the new player and hides the spinner, leaving mediaPlayer null so the next tap
     * tries again.
     */
    private void startVoice(String uri, ViewHolder holder) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(uri);
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(new VoicePreparedListener2(this, holder));
            mediaPlayer.setOnCompletionListener(new VoiceCompletionListener2(this, holder));
        } catch (IOException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            holder.voiceProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it stops, releases and clears the player so
     * toggleVoice starts afresh next time.
     */
    public void stopVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Holds a row's child views, found once at inflation and reused through the view tag.
     */
    class ViewHolder {
        SimpleDraweeView avatar;
        SimpleDraweeView firstPicture;
        SimpleDraweeView secondPicture;
        SimpleDraweeView thirdPicture;
        EmojiTextView nickname;
        EmojiTextView contentText;
        TextView voiceTime;
        TextView dateText;
        TextView agreeCountText;
        TextView commentCountText;
        TextView textLine;
        ImageView agreeIcon;
        ProgressBar voiceProgress;
        ImageButton voiceBackground;
        Button voicePlayButton;
        RelativeLayout voiceLayout;
        RelativeLayout commentIcon;
        LinearLayout pictureLayout;
    }
}
