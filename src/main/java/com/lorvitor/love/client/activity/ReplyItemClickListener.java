/*
 * Reply-list click listener. It stores the tapped comment's id in the activity's commentId and
 * moves focus to the reply box.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/**
 * Tapping a comment makes the next comment answer it.
 */
class ReplyItemClickListener implements AdapterView.OnItemClickListener {
    final RewardReplyDetailsActivity activity;

    ReplyItemClickListener(RewardReplyDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Map comment = (Map) parent.getItemAtPosition(position);
        // The id comes as a Double in the map. SendCommentCallback sets commentId back to 0 after
        // each send.
        activity.commentId = ((Double) comment.get("id")).longValue();
        activity.replyEditText.requestFocus();
    }
}
