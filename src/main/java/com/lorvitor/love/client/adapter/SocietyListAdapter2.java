/*
 * Binds a feed of answer posts, each a parsed map, to rows showing author, text, date, like and
 * comment counts, an optional voice clip and up to three pictures. getView fills a
 * SocietyViewHolder and attaches new listeners on every bind. The like listener calls the API, and
 * its callback writes back into items; the comment icon and row open the comment list. All rows
 * share one MediaPlayer: toggleVoice either stops it or starts a new one, and the prepared and
 * completion listeners start it and release it through stopVoice.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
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

public class SocietyListAdapter2 extends BaseAdapter {

    /**
     * Read and changed by position from the click listeners and the like callback. setItems
     * replaces this reference, while addItems appends to whatever list it currently is.
     */
    List<Map> items = new ArrayList<Map>();
    UserService societyApi;
    Context context;

    /**
     * The one player for every row; null means nothing is loading or playing. Package-visible so
     * VoicePreparedListener5 can start it.
     */
    MediaPlayer player;
    /**
     * The row that owns the current player, kept so a stop triggered from another row can reset
     * this row's button and spinner.
     */
    private SocietyViewHolder playingHolder;

    public SocietyListAdapter2(Context context) {
        super();
        societyApi = ServiceFactory.createService(UserService.class);
        this.context = context;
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
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final SocietyViewHolder holder;

        // user, pictures and dateCreated are read before the holder exists. dateCreated is unboxed
        // from a Double, so that key must be present.
        Map user = (Map) items.get(position).get("user");
        List<String> pictures = (List<String>) items.get(position).get("pictures");
        Long dateCreated = ((Double) items.get(position).get("dateCreated")).longValue();

        // New rows inflate the layout and cache all child views in the tag. Recycled rows reuse
        // that holder, so each branch below must set visibility and content in both directions.
        if (convertView == null) {
            holder = new SocietyViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.society_list_item, parent, false);

            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.society_item_avatar);
            holder.picture1 = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_first);
            holder.picture2 = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_second);
            holder.picture3 = (SimpleDraweeView) convertView.findViewById(R.id.society_picture_third);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.society_item_nickname);
            holder.text = (EmojiTextView) convertView.findViewById(R.id.society_item_text);
            holder.voiceTime = (TextView) convertView.findViewById(R.id.society_host_voice_time);
            holder.voiceProgress = (ProgressBar) convertView.findViewById(R.id.society_voice_progressbar);
            holder.voiceBackground = (ImageButton) convertView.findViewById(R.id.society_host_voice_bg);
            holder.voicePlayButton = (Button) convertView.findViewById(R.id.society_host_voice_play);
            holder.voiceLayout = (RelativeLayout) convertView.findViewById(R.id.society_host_voice);
            holder.dateView = (TextView) convertView.findViewById(R.id.society_item_date);
            holder.agreeCountView = (TextView) convertView.findViewById(R.id.society_bg_agree_count);
            holder.agreeIcon = (ImageView) convertView.findViewById(R.id.society_item_icon_agree);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.society_bg_comment_count);
            holder.commentLayout = (RelativeLayout) convertView.findViewById(R.id.society_item_icon_comment);
            holder.pictureLayout = (LinearLayout) convertView.findViewById(R.id.society_picture_layout);
            holder.textDivider = (TextView) convertView.findViewById(R.id.society_bg_text_line);


            convertView.setTag(holder);
        } else {
            holder = (SocietyViewHolder) convertView.getTag();
        }

        // Null text hides the view. The else branch makes it visible again for a recycled row that
        // had hidden it.
        if (items.get(position).get("text") == null) {
            holder.text.setVisibility(View.GONE);
        } else {
            holder.text.setVisibility(View.VISIBLE);
            holder.text.setText(items.get(position).get("text").toString());
        }

        holder.avatar.setImageURI(Uri.parse(user.get("avatarUrl").toString()));
        holder.avatar.setOnClickListener(new SocietyAvatarClickListener(this, user));
        holder.nickname.setText(user.get("nickname").toString());

        String dateTextValue = CommonUtils.formatTimeAgo(dateCreated);
        holder.dateView.setText(dateTextValue);

        // Numbers in the map are Doubles. The counts are truncated to int, so 12.0 becomes 12.
        final long answerId = ((Double) items.get(position).get("answerId")).longValue();
        final int commentCountView = ((Double) items.get(position).get("commentCount")).intValue();
        final int agreeCountView = ((Double) items.get(position).get("agreeCount")).intValue();

        // The like listener captures the bind-time count, which SocietyLikeCallback increments.
        // The comment icon and the whole row both open the comment list, but only the icon asks
        // for the input box.
        holder.agreeIcon.setOnClickListener(new SocietyLikeClickListener(this, answerId, holder, position, agreeCountView));
        holder.commentLayout.setOnClickListener(new SocietyCommentIconClickListener(this, answerId, position));
        convertView.setOnClickListener(new SocietyItemClickListener(this, answerId, position));

        holder.commentCountView.setText("" + commentCountView);
        holder.agreeCountView.setText("" + agreeCountView);

        // Reset before the voice check so a recycled row that showed the playing image starts out
        // normal.
        holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);

        final String voiceFile = (String) items.get(position).get("voiceFile");
        if (voiceFile != null) {
            holder.voiceLayout.setVisibility(View.VISIBLE);

            final int voiceSeconds = ((Double) items.get(position).get("voiceSeconds")).intValue();

            // Builds minutes followed by ' and seconds followed by ". 75 gives 1'15", 60 gives
            // only 1', 45 gives 45", and 0 leaves the text empty.
            StringBuilder duration = new StringBuilder(6);

            if (voiceSeconds >= 60) {
                duration.append(voiceSeconds / 60).append('\'');
            }

            if (voiceSeconds % 60 > 0) {
                duration.append(voiceSeconds % 60).append('"');
            }

            holder.voiceTime.setText(duration);
            // The voice area and its button both call toggleVoice with the same file path.
            holder.voiceLayout.setOnClickListener(new VoicePlayClickListener2(this, holder, voiceFile));
            holder.voicePlayButton.setOnClickListener(new VoicePlayButtonClickListener(this, holder, voiceFile));
        } else {
            holder.voiceLayout.setVisibility(View.GONE);
        }

        // Only a reference equal to Boolean.FALSE counts as not liked. null, true or any other
        // object shows the selected, disabled icon.
        if (items.get(position).get("agreeStatus") == Boolean.valueOf(false)) {
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_normal);
            holder.agreeIcon.setEnabled(true);
        } else {
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
            holder.agreeIcon.setEnabled(false);
        }


        // A null list hides the picture strip. Sizes other than 1 to 3 also hide it.
        if (pictures == null) {
            holder.pictureLayout.setVisibility(View.GONE);
        } else {
            holder.pictureLayout.setVisibility(View.VISIBLE);
            switch (pictures.size()) {
                case 1:
                    holder.picture1.setVisibility(View.VISIBLE);
                    holder.picture1.setImageURI(Uri.parse(pictures.get(0).toString()));
                    holder.picture2.setVisibility(View.GONE);
                    holder.picture3.setVisibility(View.GONE);

                    // One picture spans the row width at 630 px tall.
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            630);

                    holder.picture1.setLayoutParams(layoutParams1);
                    break;
                case 2:
                    holder.picture1.setVisibility(View.VISIBLE);
                    holder.picture1.setImageURI(Uri.parse(pictures.get(0).toString()));
                    holder.picture2.setVisibility(View.VISIBLE);
                    holder.picture2.setImageURI(Uri.parse(pictures.get(1).toString()));
                    holder.picture3.setVisibility(View.GONE);

                    // Two pictures split the width by weight 1 each, 316 px tall, with 6 px side
                    // margins. One params object is set on both views.
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            316, 1.0f);

                    layoutParams2.setMargins(6, 0, 6, 0);

                    holder.picture1.setLayoutParams(layoutParams2);
                    holder.picture2.setLayoutParams(layoutParams2);
                    break;
                case 3:
                    holder.picture1.setVisibility(View.VISIBLE);
                    holder.picture2.setVisibility(View.VISIBLE);
                    holder.picture3.setVisibility(View.VISIBLE);
                    holder.picture1.setImageURI(Uri.parse(pictures.get(0).toString()));
                    holder.picture2.setImageURI(Uri.parse(pictures.get(1).toString()));
                    holder.picture3.setImageURI(Uri.parse(pictures.get(2).toString()));

                    // Three pictures are 206 px squares weighted to share the row, with 6 px side
                    // margins.
                    LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(
                            206, 206, 1.0f);

                    layoutParams3.setMargins(6, 0, 6, 0);

                    holder.picture1.setLayoutParams(layoutParams3);
                    holder.picture2.setLayoutParams(layoutParams3);
                    holder.picture3.setLayoutParams(layoutParams3);
                    break;
                default:
                    holder.pictureLayout.setVisibility(View.GONE);
                    break;
            }
        }

        // The divider shows whenever there is a voice clip or any picture list. That includes an
        // empty list, whose strip the default branch hid.
        if (voiceFile == null && pictures == null) {
            holder.textDivider.setVisibility(View.GONE);
        } else {
            holder.textDivider.setVisibility(View.VISIBLE);
        }


        return convertView;
    }


    /**
     * The progress bar is shown first, then hidden at once if a player exists. With a player
     * present, a click stops it whichever row owns it, and does not start this row's clip; a
     * second click is needed for that. With no player, startVoice begins loading filePath.
     */
    void toggleVoice(final SocietyViewHolder holder, final String filePath) {
        holder.voiceProgress.setVisibility(View.VISIBLE);
        if (player != null) {
            holder.voiceProgress.setVisibility(View.GONE);
            if (playingHolder != null) {
                playingHolder.voiceProgress.setVisibility(View.GONE);
                playingHolder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);
            }
            // stop player
            player.stop();
            player.release();
            player = null;

            holder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);

        } else {
            startVoice(filePath, holder);
        }
    }

    /**
     * Records holder as playingHolder before loading so a later toggle can reset it. prepareAsync
     * returns immediately. VoicePreparedListener5 then hides the spinner and starts playback, and
     * VoiceCompletionListener5 releases the player at the end.
     */
    private void startVoice(String filePath, final SocietyViewHolder holder) {
        try {
            player = new MediaPlayer();
            playingHolder = holder;
            player.setDataSource(filePath);
            player.prepareAsync();
            player.setOnPreparedListener(new VoicePreparedListener5(this, holder));
            player.setOnCompletionListener(new VoiceCompletionListener5(this, holder));
        } catch (IOException e) {
            // If setDataSource throws, the new player is released and cleared, so the next toggle
            // starts fresh. The spinner is hidden as well.
            player.release();
            player = null;
            holder.voiceProgress.setVisibility(View.GONE);
        }
    }


    /**
     * Stops, releases and nulls the shared player, so the next toggleVoice call starts playback.
     * It changes no row image and leaves playingHolder set.
     */
    public void stopVoice() {

        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Keeps the caller's list object itself, not a copy, so later addItems calls append into that
     * same list.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void addItems(List items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class SocietyViewHolder {

        SimpleDraweeView avatar;
        SimpleDraweeView picture1, picture2, picture3;
        EmojiTextView nickname, text;
        TextView voiceTime;
        ProgressBar voiceProgress;
        ImageButton voiceBackground;
        Button voicePlayButton;
        RelativeLayout voiceLayout, commentLayout;
        TextView dateView, agreeCountView, commentCountView;
        ImageView agreeIcon;
        LinearLayout pictureLayout;
        TextView textDivider;

        private SocietyViewHolder() {}
    }
}
