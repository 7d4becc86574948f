/*
 * Shows the comments under one answer as list rows: avatar, nickname, floor number with relative
 * time, text, an optional quoted reply line, like count and like icon. Each bind attaches fresh
 * avatar, background and like listeners. A like goes through CommentAgreeClickListener to
 * societyApi, then CommentAgreeCallback edits comments and redraws. Replies leave through
 * CommentActionListener. The fromUser and toUser fields are overwritten by each getView call.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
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
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocietyCommentAdapter extends BaseAdapter {

    /**
     * One service per adapter, used by CommentAgreeClickListener for the like request.
     */
    final UserService societyApi = ServiceFactory.createService(UserService.class);
    List<Map> comments = new ArrayList<Map>();
    private Map fromUser = new HashMap();
    /**
     * Holds the toUser map of the row bound last. CommentBackgroundClickListener reads it when
     * tapped.
     */
    Map toUser = new HashMap();
    CommentActionListener listener;
    Context context;

    /**
     * Implemented by the host to start a reply. It receives the comment id and the user id read
     * from toUser.
     */
    public interface CommentActionListener {
        void onReplyClick(long commentId, long parentId);
    }

    public SocietyCommentAdapter(Context context, CommentActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        SocietyCommentViewHolder holder;

        // The comment id is stored as a Double under societyComment. It is read before the holder
        // so the listeners below can capture it.
        final long commentId = ((Double) comments.get(position).get("societyComment")).longValue();

        if (convertView == null) {
            holder = new SocietyCommentViewHolder();

            // Inflated with a null parent, so the layout_ attributes on the item's root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.society_comment_item, null);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.society_details_join_avatar);
            holder.nickname = (EmojiTextView) convertView.findViewById(R.id.society_details_nickname);
            holder.timeView = (TextView) convertView.findViewById(R.id.society_details_join_time);
            holder.text = (EmojiTextView) convertView.findViewById(R.id.society_details_join_text);
            holder.replyText = (EmojiTextView) convertView.findViewById(R.id.society_details_comment_text);
            holder.background = (ImageView) convertView.findViewById(R.id.society_comment_bg_item);
            holder.agreeIcon = (ImageView) convertView.findViewById(R.id.society_comment_icon_agree_item);
            holder.agreeCountView = (TextView) convertView.findViewById(R.id.society_comment_bg_agree_item);

            convertView.setTag(holder);
        } else {
            holder = (SocietyCommentViewHolder) convertView.getTag();
        }

        fromUser = (Map) comments.get(position).get("fromUser");
        toUser = (Map) comments.get(position).get("toUser");

        holder.avatar.setImageURI(Uri.parse(fromUser.get("avatarUrl").toString()));
        holder.avatar.setOnClickListener(new CommentAvatarClickListener(this, position));
        holder.nickname.setText(fromUser.get("nickname").toString());


        // The dateCreat Double is narrowed to long before CommonUtils.formatTimeAgo turns it into
        // relative text.
        String time = CommonUtils.formatTimeAgo(Long.valueOf(((Double) comments.get(position).get("dateCreat")).longValue()));
        // position + 1 is added as numbers before joining the string, so position 0 shows 1楼
        // (floor 1), two tabs, then the time.
        holder.timeView.setText(position + 1 + "楼\t\t" + time);
        holder.text.setText(CommonUtils.toHalfWidth(comments.get(position).get("text").toString()));

        // A comment quoting another shows "回复" (reply to), the other user's nickname, a colon and
        // the quoted text. Otherwise the line is hidden, which also clears what a recycled row
        // showed.
        if (comments.get(position).get("fromCommentText") != null) {
            holder.replyText.setVisibility(View.VISIBLE);
            String nickname = (String) toUser.get("nickname").toString();
            String commentText = CommonUtils.toHalfWidth(comments.get(position).get("fromCommentText").toString());

            holder.replyText.setText("回复" + nickname + ":" + commentText);
        } else {
            holder.replyText.setVisibility(View.GONE);
        }

        holder.background.setOnClickListener(new CommentBackgroundClickListener(this, commentId));

        // Truncated to int and handed to the like listener, whose callback stores this value plus
        // one.
        int agreeCountView = ((Double) comments.get(position).get("societyCommentAgreeAmount")).intValue();
        holder.agreeCountView.setText("" + agreeCountView);

        // Compares by reference with Boolean.TRUE. The like callback stores autoboxed true, which
        // is that same instance, so a row liked here shows selected and disabled.
        if (comments.get(position).get("societyCommentStauts") == Boolean.valueOf(true)) {
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_selected);
            holder.agreeIcon.setEnabled(false);
        } else {
            holder.agreeIcon.setEnabled(true);
            holder.agreeIcon.setImageResource(R.drawable.society_item_agree_normal);
        }

        // Recreated on each bind, so the listener holds this row's position, holder and count
        // rather than those of a previous use of the view.
        holder.agreeIcon.setOnClickListener(new CommentAgreeClickListener(this, commentId, holder, position, agreeCountView));

        return convertView;
    }

    /**
     * Replaces the list reference. Listeners and the like callback then index into the new list by
     * position.
     */
    public void setComments(List comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }


    class SocietyCommentViewHolder {
        SimpleDraweeView avatar;
        EmojiTextView nickname, text, replyText;
        TextView timeView, agreeCountView;
        ImageView background, agreeIcon;
    }
}
