/*
 * Binds encounter records into reused list rows. Each record is a Map holding a question, optional
 * content, an optional picture list, an answer count and an avatar URL. One MediaPlayer is shared
 * by all rows, so at most one voice clip plays at a time. getView caches the row's views in an
 * EncounterViewHolder stored in the row tag, then decides which of the text, voice block and up to
 * three pictures are visible. It also attaches a VoiceClickListener to the play button and a
 * QuestionClickListener to the row. Play taps go through toggleVoice, which either tears down the
 * current player or creates a new one; stopVoice releases the player from outside.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EncounterAdapter extends BaseAdapter {

    /**
     * setItems replaces this reference with the caller's own list rather than copying it, so a
     * later addItems appends into that caller list.
     */
    private List<Map> items = new ArrayList<>();
    Context context;
    /**
     * Non-null from the moment a clip is requested until it is stopped, released, or fails to
     * load; every row shares it.
     */
    MediaPlayer player;

    public EncounterAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        EncounterViewHolder encounterViewHolder;
        // Every item must carry encounterQuestion, while encounterContent and pictureList may be
        // absent. Numeric values are cast to Double, so numbers in the map must be Double
        // instances.
        Map encounterQuestion = (Map) ((Map) items.get(position)).get("encounterQuestion");
        Map encounterContent = (Map) ((Map) items.get(position)).get("encounterContent");
        List<String> pictureList = (List<String>) ((Map) items.get(position)).get("pictureList");
        int answerCount;
        // A fresh row inflates the layout and looks up all views once. A recycled row reuses the
        // holder from its tag, which means every view state set below must be set again for each
        // bind.
        if (view == null) {
            encounterViewHolder = new EncounterViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.newencounter_listview_item, parent, false);
            encounterViewHolder.iconView = (SimpleDraweeView) view.findViewById(R.id.newencounter_item_icon);
            encounterViewHolder.firstPicture = (SimpleDraweeView) view.findViewById(R.id.newencounter_picture_first);
            encounterViewHolder.secondPicture = (SimpleDraweeView) view.findViewById(R.id.newencounter_picture_second);
            encounterViewHolder.thirdPicture = (SimpleDraweeView) view.findViewById(R.id.newencounter_picture_third);
            encounterViewHolder.titleView = (EmojiTextView) view.findViewById(R.id.newencounter_item_title);
            encounterViewHolder.textView = (EmojiTextView) view.findViewById(R.id.newencounter_item_text);
            encounterViewHolder.voiceLayout = (RelativeLayout) view.findViewById(R.id.newencounter_host_voice);
            // Keeps the layout's original background so it can be restored after a text-less voice
            // clip has switched it to plain white.
            encounterViewHolder.voiceLayoutBackground = encounterViewHolder.voiceLayout.getBackground();
            encounterViewHolder.voicePlayButton = (Button) view.findViewById(R.id.newencounter_host_voice_play);
            encounterViewHolder.voiceProgress = (ProgressBar) view.findViewById(R.id.newencounter_voice_progressbar);
            encounterViewHolder.voiceBg = (SimpleDraweeView) view.findViewById(R.id.newencounter_host_voice_bg);
            encounterViewHolder.voiceText = (EmojiTextView) view.findViewById(R.id.newencounter_voice_text);
            encounterViewHolder.line = (TextView) view.findViewById(R.id.newecnouter_item_line);
            encounterViewHolder.messageCount = (TextView) view.findViewById(R.id.newencounter_item_message_count);
            view.setTag(encounterViewHolder);
        } else {
            encounterViewHolder = (EncounterViewHolder) view.getTag();
        }
        /*
         * 处理其它类型的数据
         */
        answerCount = ((Double) items.get(position).get("answerCount")).intValue();
        // Visibility is decided in layers, and later steps override earlier ones. Text is shown
        // when present, hidden again when a voice file exists, and hidden once more when a picture
        // list exists.
        if (encounterContent != null) {
            String fileUrl;
            encounterViewHolder.textView.setVisibility(View.VISIBLE);
            if (encounterContent.get("text") == null) {
                encounterViewHolder.textView.setVisibility(View.GONE);
            } else {
                encounterViewHolder.textView.setVisibility(View.VISIBLE);
                encounterViewHolder.textView.setText(encounterContent.get("text").toString());
            }
            if ((fileUrl = (String) encounterContent.get("fileUrl")) != null) {
                // A voice row shows its text inside voiceText within the voice block, not in the
                // plain text view.
                encounterViewHolder.textView.setVisibility(View.GONE);
                encounterViewHolder.voiceLayout.setVisibility(View.VISIBLE);
                if (encounterContent.get("text") == null) {
                    encounterViewHolder.voiceLayout.setBackgroundColor(Color.WHITE);
                    encounterViewHolder.voiceText.setText("");
                } else {
                    encounterViewHolder.voiceLayout.setBackgroundDrawable(encounterViewHolder.voiceLayoutBackground);
                    encounterViewHolder.voiceText.setText(encounterContent.get("text").toString());
                }
                // userAvatarUrl must be present on voice items, otherwise toString throws.
                encounterViewHolder.voiceBg.setImageURI(Uri.parse(items.get(position).get("userAvatarUrl").toString()));
                int voiceSeconds = ((Double) encounterContent.get("voiceSeconds")).intValue();
                StringBuilder s = new StringBuilder(6);
                if (voiceSeconds >= 60) {
                    s.append(voiceSeconds / 60).append('\'');
                }
                if (voiceSeconds % 60 > 0) {
                    s.append(voiceSeconds % 60).append('"');
                }
                // A new listener is made on each bind, so a recycled row's button plays the URL of
                // the item it currently shows.
                encounterViewHolder.voicePlayButton.setOnClickListener(new VoiceClickListener(this, encounterViewHolder, fileUrl));
            } else {
                encounterViewHolder.voiceLayout.setVisibility(View.GONE);
            }
        } else {
            // With no content, every content view is hidden. Pictures can still be shown again by
            // the picture step below.
            encounterViewHolder.textView.setVisibility(View.GONE);
            encounterViewHolder.firstPicture.setVisibility(View.GONE);
            encounterViewHolder.secondPicture.setVisibility(View.GONE);
            encounterViewHolder.thirdPicture.setVisibility(View.GONE);
            encounterViewHolder.voiceLayout.setVisibility(View.GONE);
        }
        /*
         * 处理图片
         */
        if (pictureList == null) {
            encounterViewHolder.firstPicture.setVisibility(View.GONE);
            encounterViewHolder.secondPicture.setVisibility(View.GONE);
            encounterViewHolder.thirdPicture.setVisibility(View.GONE);
        } else {
            // Any non-null picture list hides the text view, even if the content had text.
            encounterViewHolder.textView.setVisibility(View.GONE);
            // Sizes other than 1, 2 or 3 fall to the default case and hide the picture views.
            switch (pictureList.size()) {
                case 1:
                    encounterViewHolder.firstPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.firstPicture.setImageURI(Uri.parse(pictureList.get(0).toString()));
                    encounterViewHolder.secondPicture.setVisibility(View.GONE);
                    encounterViewHolder.thirdPicture.setVisibility(View.GONE);
                    // One picture fills the width at 630 pixels tall. The other two views are
                    // hidden, so their earlier layout params do not matter.
                    final LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 630);
                    encounterViewHolder.firstPicture.setLayoutParams(params1);
                    break;
                case 2:
                    encounterViewHolder.firstPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.firstPicture.setImageURI(Uri.parse(pictureList.get(0).toString()));
                    encounterViewHolder.secondPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.secondPicture.setImageURI(Uri.parse(pictureList.get(1).toString()));
                    encounterViewHolder.thirdPicture.setVisibility(View.GONE);
                    // Two pictures split the width equally through weight 1, at 316 pixels tall
                    // with 6-pixel side margins. Both views share the same params object.
                    final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 316, 1);
                    params3.setMargins(6, 0, 6, 0);
                    encounterViewHolder.firstPicture.setLayoutParams(params3);
                    encounterViewHolder.secondPicture.setLayoutParams(params3);
                    break;
                case 3:
                    encounterViewHolder.firstPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.secondPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.thirdPicture.setVisibility(View.VISIBLE);
                    encounterViewHolder.firstPicture.setImageURI(Uri.parse(pictureList.get(0).toString()));
                    encounterViewHolder.secondPicture.setImageURI(Uri.parse(pictureList.get(1).toString()));
                    encounterViewHolder.thirdPicture.setImageURI(Uri.parse(pictureList.get(2).toString()));
                    // Three pictures are each 206 by 206 pixels with weight 1, so the row's width
                    // is shared equally among them.
                    final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(206, 206, 1);
                    params2.setMargins(6, 0, 6, 0);
                    encounterViewHolder.firstPicture.setLayoutParams(params2);
                    encounterViewHolder.secondPicture.setLayoutParams(params2);
                    encounterViewHolder.thirdPicture.setLayoutParams(params2);
                    break;
                default:
                    encounterViewHolder.firstPicture.setVisibility(View.GONE);
                    encounterViewHolder.secondPicture.setVisibility(View.GONE);
                    encounterViewHolder.thirdPicture.setVisibility(View.GONE);
                    break;
            }
        }
        /* 处理共同的部分 */
        encounterViewHolder.iconView.setImageURI(encounterQuestion.get("iconUrl").toString());
        encounterViewHolder.titleView.setText(encounterQuestion.get("text").toString());
        // A count of 0 hides the badge. For example, an answerCount of 3.0 shows "3".
        if (answerCount == 0) {
            encounterViewHolder.messageCount.setVisibility(View.GONE);
        } else {
            encounterViewHolder.messageCount.setVisibility(View.VISIBLE);
            encounterViewHolder.messageCount.setText(answerCount + "");
        }
        // The listener captures this item's content and question; content may be null here.
        view.setOnClickListener(new QuestionClickListener(this, encounterContent, encounterQuestion));
        return view;
    }

    /**
     * The progress bar is shown first and is hidden again only on the stop path. Because the
     * player is shared, tapping another row while a clip plays only stops that clip, and a further
     * tap starts the new one.
     */
    void toggleVoice(EncounterViewHolder encounterViewHolder, String url) {
        encounterViewHolder.voiceProgress.setVisibility(View.VISIBLE);
        if (player != null) {
            encounterViewHolder.voiceProgress.setVisibility(View.GONE);
            player.stop();
            player.release();
            player = null;
            encounterViewHolder.voicePlayButton.setBackgroundResource(R.drawable.card_voice_normal);

        } else {
            playVoice(url, encounterViewHolder);
        }
    }

    /**
     * setDataSource can throw IOException, and in that case no listener is attached.
     */
    private void playVoice(String url, final EncounterViewHolder encounterViewHolder) {
        try {
            player = new MediaPlayer();
            player.setDataSource(url);
            player.prepareAsync();
            player.setOnPreparedListener(new VoicePreparedListener(this, encounterViewHolder));
            player.setOnCompletionListener(new VoiceCompletionListener(this, encounterViewHolder));
        } catch (IOException e) {
            // Releases and clears the player and hides the spinner, so the next tap starts over
            // through playVoice.
            player.release();
            player = null;
            encounterViewHolder.voiceProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when no clip is active. Unlike toggleVoice, it does not reset any row's button
     * or progress bar.
     */
    public void stopVoice() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void setItems(List list) {
        // Keeps the given list by reference and redraws the list.
        items = list;
        notifyDataSetChanged();
    }

    public void addItems(List list) {
        // Appends to the current list in place, which may be a list handed in earlier through
        // setItems.
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Caches one row's views so getView avoids repeated findViewById calls. voiceLayoutBackground
     * holds the layout's original background.
     */
    class EncounterViewHolder {

        SimpleDraweeView firstPicture;
        SimpleDraweeView secondPicture;
        SimpleDraweeView thirdPicture;
        EmojiTextView titleView;
        EmojiTextView textView;
        EmojiTextView voiceText;
        RelativeLayout voiceLayout;
        Button voicePlayButton;
        ProgressBar voiceProgress;
        SimpleDraweeView voiceBg;
        SimpleDraweeView iconView;
        TextView messageCount;
        TextView line;
        Drawable voiceLayoutBackground;

        EncounterViewHolder() {
        }
    }
}
