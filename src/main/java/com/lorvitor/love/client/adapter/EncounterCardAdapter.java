/*
 * Shows a deck of encounter cards, binding each EncounterCard's profile, location and age line,
 * background, theme and optional voice clip into a recycled view. Voice playback is shared across
 * the whole deck: one MediaPlayer and one AnimationDrawable live on the adapter. toggleVoice
 * either stops whatever is playing or starts the tapped clip, and listener classes in this package
 * receive the adapter so they can reach that state. setCards swaps in a whole new list and
 * redraws.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.entity.EncounterCard;
import com.lorvitor.love.util.UserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EncounterCardAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setCards is called.
     */
    List<EncounterCard> cards = new ArrayList<>();
    Context context;

    public EncounterCardAdapter(Context context) {
        this.context = context;
    }

    public void setCards(List<EncounterCard> cards) {
        // Keeps the caller's list itself, so later changes to it appear at the next redraw.
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EncounterCardHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.encounter_card_item, parent, false);
            holder = new EncounterCardHolder();
            holder.themeView = (TextView) convertView.findViewById(R.id.card_theme);
            holder.bgImage = (SimpleDraweeView) convertView.findViewById(R.id.card_bg);
            holder.nicknameView = (EmojiTextView) convertView.findViewById(R.id.card_nickname);
            holder.yearView = (TextView) convertView.findViewById(R.id.card_year);
            holder.avatarImage = (SimpleDraweeView) convertView.findViewById(R.id.encounter_card_avatar);
            holder.sexIcon = (ImageView) convertView.findViewById(R.id.card_sex_icon);
            holder.locationIcon = (ImageView) convertView.findViewById(R.id.encounter_location_icon);
            holder.themeIcon = (ImageView) convertView.findViewById(R.id.card_theme_icon);
            holder.themeAnswerView = (TextView) convertView.findViewById(R.id.card_theme_answer_text);
            holder.voiceTextView = (TextView) convertView.findViewById(R.id.card_voice_textview);
            holder.voiceBgIcon = (ImageView) convertView.findViewById(R.id.card_voice_bg);

            convertView.setTag(holder);
        } else {
            holder = (EncounterCardHolder) convertView.getTag();
        }

        // A new listener on each bind keeps the captured position in step with the recycled view.
        holder.avatarImage.setOnClickListener(new EncounterCardClickListener(this, position));
        holder.nicknameView.setText(cards.get(position).getNickName().toString());
        holder.avatarImage.setImageURI(Uri.parse(cards.get(position).getAvatarUrl()));
        if (cards.get(position).getSex().equals("F")) {
            holder.sexIcon.setImageResource(R.drawable.encounter_card_sex_f);
        } else {
            holder.sexIcon.setImageResource(R.drawable.encounter_card_sex_m);
        }
        int age = UserUtils.getAge(cards.get(position).getAge());
        // The age line takes three forms: a leading space, the province, a tab, the city when
        // known, a tab, then the age and 岁; without a location only the age and 岁 appear and the
        // location icon is hidden.
        if (cards.get(position).getLocation() != null) {
            holder.locationIcon.setVisibility(View.VISIBLE);
            if(UserUtils.getCityName(cards.get(position).getLocation()) != null) {
                holder.yearView.setText(" " + UserUtils.getProvinceName(cards.get(position).getLocation()) + "\t" + UserUtils.getCityName(cards.get(position).getLocation()) + "\t" + age + "岁");
            }else {
                holder.yearView.setText(" " + UserUtils.getProvinceName(cards.get(position).getLocation()) + "\t" + age + "岁");
            }
        } else {
            holder.yearView.setText(age + "岁");
            holder.locationIcon.setVisibility(View.GONE);
        }
        if (cards.get(position).getBgImg() != null) {
            // A remote background shows the loading placeholder while it downloads; the local
            // fallback clears the placeholder and draws the card's bg resource.
            holder.bgImage.getHierarchy().setPlaceholderImage(R.drawable.image_loadding);
            holder.bgImage.setImageURI(Uri.parse(cards.get(position).getBgImg()));
        } else {
            holder.bgImage.getHierarchy().setPlaceholderImage(null);
            holder.bgImage.setImageResource(cards.get(position).bg);

        }
        holder.themeView.setText(cards.get(position).getTheme());
        holder.themeIcon.setVisibility(View.VISIBLE);
        // Only IMAGE and VOICE themes get an icon; any other type hides it.
        if (cards.get(position).getThemeType().equals("IMAGE")) {
            holder.themeIcon.setImageResource(R.drawable.card_theme_icon_img);
        } else if (cards.get(position).getThemeType().equals("VOICE")) {
            holder.themeIcon.setImageResource(R.drawable.card_theme_icon_voice);
        }else {
            holder.themeIcon.setVisibility(View.GONE);
        }
        if (cards.get(position).getCardText() != null) {
            holder.themeAnswerView.setText(cards.get(position).getCardText());
        }else {
            // Cleared explicitly so a recycled view doesn't keep the previous card's answer.
            holder.themeAnswerView.setText("");
        }
        if (cards.get(position).getVoiceFile() != null) {
            holder.voiceTextView.setVisibility(View.VISIBLE);
            holder.voiceBgIcon.setVisibility(View.VISIBLE);
            int totalSecond = cards.get(position).getVoiceSeconds();
            StringBuilder voiceTimeString = new StringBuilder(6);
            // Minutes and seconds are appended only when non-zero: 75 seconds gives 1'15", 60
            // gives 1', 45 gives 45", and 0 leaves only the trailing spaces.
            if (totalSecond >= 60) {
                voiceTimeString.append(totalSecond / 60).append('\'');
            }
            if (totalSecond % 60 > 0) {
                voiceTimeString.append(totalSecond % 60).append('"');
            }
            holder.voiceTextView.setText(voiceTimeString.toString() + "  ");
            // The listener gets this card's holder and position, so a tap is tied to the card
            // bound here.
            holder.voiceBgIcon.setOnClickListener(new VoicePlayClickListener(this, holder, position));
        } else {
            holder.voiceTextView.setVisibility(View.GONE);
            holder.voiceBgIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached on the view's tag so a recycled view skips the findViewById lookups.
     */
    class EncounterCardHolder {
        TextView yearView, themeView, voiceTextView, themeAnswerView;
        ImageView sexIcon, locationIcon, themeIcon, voiceBgIcon;
        SimpleDraweeView avatarImage, bgImage;
        EmojiTextView nicknameView;
    }

    /**
     * Shared by the whole deck; startVoice is called only from toggleVoice and only while this is
     * null, so toggleVoice never builds a second player while one is held.
     */
    MediaPlayer player;
    AnimationDrawable animation;

    /**
     * If any player exists, it is stopped and released, whichever card was tapped. Otherwise
     * playback starts for this card and, if a player was created, the icon switches to the playing
     * animation, which is kept so stopVoice can stop it.
     */
    final void toggleVoice(EncounterCardHolder holder, String fileName) {
        if (player != null) {
            stopVoice(holder);
        } else {
            startVoice(holder, fileName);
            if (player == null) return;
            holder.voiceBgIcon.setImageResource(R.anim.card_anim_voice_playing);
            animation = (AnimationDrawable) holder.voiceBgIcon.getDrawable();
        }
    }

    /**
     * Builds a fresh player and prepares it asynchronously, so this returns before the clip is
     * ready. On IOException the player is released and nulled, which is how toggleVoice tells that
     * the start failed.
     */
    private void startVoice(final EncounterCardHolder holder, String filename) {
        try {
            player = new MediaPlayer();
            player.setDataSource(filename);
            player.prepareAsync();
            player.setOnPreparedListener(new DualPlayerStartListener(this));
            player.setOnCompletionListener(new PlaybackCompletionListener(this, holder));
        } catch (IOException e) {
            player.release();
            player = null;
        }
    }

    public void stopVoice(EncounterCardHolder holder) {
        // Does nothing when no clip is held. Otherwise it frees the player and puts the static
        // voice icon back on the given holder.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            animation.stop();
            holder.voiceBgIcon.setImageResource(R.drawable.card_voice_icon);
        }
    }

    private int voicePosition;
}
