/*
 * Fills the answer detail screen from one server map: title, author, text, time, agree and comment
 * counts, an optional voice clip and up to three pictures. It also hands the comment list to the
 * adapter. The author id is stored in toUserId and the counts in listCount and listPosition;
 * AgreeSuccessCallback later reads listCount. Numbers arrive as Double and are cast before use.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.util.CommonUtils;

import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

class SocietyAnswerCallback extends ApiCallback<Map> {
    final SocietyCommentListActivity activity;

    SocietyAnswerCallback(SocietyCommentListActivity activity, Context context, boolean showProgress) {
        super(context, showProgress);
        this.activity = activity;
    }

    @Override
    protected void onResponse(Map data, Response response) {
        activity.setTitle(data.get("societyTitle").toString());
        activity.userInfo = (Map) data.get("user");
        // Comments go to the answer author until a reply tap sets another user.
        activity.toUserId = ((Double) activity.userInfo.get("userId")).longValue();
        Map answer = (Map) data.get("answerInfo");
        long dateCreated = ((Double) answer.get("dateCreated")).longValue();
        // The pictures entry may be absent; a null list is handled with the empty case below.
        activity.pictureUrls = (List<String>) answer.get("pictures");

        activity.commentItems = (List<Map>) data.get("commentList");
        activity.commentAdapter.setComments(activity.commentItems);

        // listCount holds the agree count and listPosition the comment count, and both are shown
        // below as text.
        activity.listCount = ((Double) answer.get("agreeCount")).intValue();
        activity.listPosition = ((Double) answer.get("commentCount")).intValue();
        activity.avatarView.setImageURI(Uri.parse(activity.userInfo.get("avatarUrl").toString()));
        activity.nicknameView.setText(activity.userInfo.get("nickname").toString());
        // A missing text hides the text view rather than showing an empty one.
        if (answer.get("text") == null) {
            activity.contentView.setVisibility(View.GONE);
        } else {
            activity.contentView.setVisibility(View.VISIBLE);
            activity.contentView.setText(answer.get("text").toString());
        }
        // dateCreated is formatted relative to the current time by CommonUtils.formatTimeAgo.
        activity.dateView.setText(CommonUtils.formatTimeAgo(dateCreated));
        activity.agreeCountView.setText("" + activity.listCount);
        activity.commentCountView.setText("" + activity.listPosition);
        String voiceFile = (String) answer.get("voiceFile");
        if (voiceFile != null) {
            activity.voiceLayout.setVisibility(View.VISIBLE);
            int voiceSeconds = ((Double) answer.get("voiceSeconds")).intValue();
            // The duration shows whole minutes followed by ' and then the leftover seconds
            // followed by ". For example, 75 gives 1'15", 60 gives 1', 30 gives 30", and 0 leaves
            // the text empty.
            StringBuilder builder = new StringBuilder(6);
            if (voiceSeconds >= 60) {
                builder.append((int) (voiceSeconds / 60)).append('\'');
            }
            if (voiceSeconds % 60 > 0) {
                builder.append((int) (voiceSeconds % 60)).append('"');
            }
            activity.voiceTimeView.setText(builder);
            // The voice area and the play button both call toggleVoice with the same file, so a
            // tap on either behaves the same way.
            activity.voiceLayout.setOnClickListener(new VoicePlayClickListener(this, voiceFile));
            activity.voicePlayButton.setOnClickListener(new VoiceAreaClickListener(this, voiceFile));
        } else {
            activity.voiceLayout.setVisibility(View.GONE);
        }
        // With no picture list or an empty one, all three views are hidden. More than three
        // pictures show the first three.
        if (activity.pictureUrls == null || activity.pictureUrls.isEmpty()) {
            activity.firstPictureView.setVisibility(View.GONE);
            activity.secondPictureView.setVisibility(View.GONE);
            activity.thirdPictureView.setVisibility(View.GONE);
        } else {
            // The number of pictures picks the layout; the sizes below are pixel values passed to
            // LinearLayout.LayoutParams.
            switch (activity.pictureUrls.size()) {
                case 1:
                    activity.firstPictureView.setVisibility(View.VISIBLE);
                    activity.firstPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(0).toString()));
                    activity.secondPictureView.setVisibility(View.GONE);
                    activity.thirdPictureView.setVisibility(View.GONE);
                    // A single picture fills the width at a fixed height of 630.
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 630);
                    activity.firstPictureView.setLayoutParams(params2);
                    break;
                case 2:
                    activity.firstPictureView.setVisibility(View.VISIBLE);
                    activity.firstPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(0).toString()));
                    activity.secondPictureView.setVisibility(View.VISIBLE);
                    activity.secondPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(1).toString()));
                    activity.thirdPictureView.setVisibility(View.GONE);
                    // Two pictures share the row with weight 1 each at height 316 and side margins
                    // of 6. One params object serves both views.
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 316, 1);
                    params3.setMargins(6, 0, 6, 0);
                    activity.firstPictureView.setLayoutParams(params3);
                    activity.secondPictureView.setLayoutParams(params3);
                    break;
                case 3:
                default:
                    activity.firstPictureView.setVisibility(View.VISIBLE);
                    activity.secondPictureView.setVisibility(View.VISIBLE);
                    activity.thirdPictureView.setVisibility(View.VISIBLE);
                    activity.firstPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(0).toString()));
                    activity.secondPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(1).toString()));
                    activity.thirdPictureView.setImageURI(Uri.parse(activity.pictureUrls.get(2).toString()));
                    // Three or more pictures use square 206 by 206 views with equal weight, and
                    // all three share one params object.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            206, 206, 1);
                    params.setMargins(6, 0, 6, 0);
                    activity.firstPictureView.setLayoutParams(params);
                    activity.secondPictureView.setLayoutParams(params);
                    activity.thirdPictureView.setLayoutParams(params);
                    break;
            }
        }
    }

    @Override
    public void failure(RetrofitError error) {
        super.failure(error);
    }
}
