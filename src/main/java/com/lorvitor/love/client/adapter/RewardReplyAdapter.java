/*
 * Shows each reply as one HTML text row of sender nickname, reply text and relative time, parsed
 * by Html.fromHtml. setReplies supplies the list and the viewer's id. When a reply's target is
 * that viewer, the row leaves the target out; otherwise it reads as a reply to the named target.
 * Strings from the reply data pass through htmlText, so they are escaped before being wrapped in
 * font tags.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.client.view.EmojiTextView;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.OrderService;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RewardReplyAdapter extends BaseAdapter {
	
	private long userId;

	private boolean enabled;
	
	private long currentUserId;
	/**
	 * 该列表中使用的用户
	 */
	private User currentUser;
	
	private OrderService apiService;
	private Context context;
    public RewardReplyAdapter(Context context) {
    	// The current user is looked up once, at construction, from the id in AppPreferences.
    	currentUser = UserDao.getInstance().getUser(AppPreferences.getUserId());
    	apiService = ServiceFactory.createService(OrderService.class);
    	this.context = context;
    }

    /**
     * Voice callbacks of the screen; the rows here show text only, so they are not called.
     */
    public interface Callbacks {
        void onPlay(ProgressBar progressBar, Button button, String audio);

        void onStop();
    }

    /**
     * callbacks is not stored; this only runs the single-argument constructor.
     */
    public RewardReplyAdapter(Context context, Callbacks callbacks) {
        this(context);
    }

    /**
     * Each map needs "fromUser" and "toUser" maps with "nickname", a Double "userId" in toUser, a
     * Double "dateCreat" and "text".
     */
    private List<Map> replies = new ArrayList<Map>();

    /**
     * For each row, currentUserId decides whether the target's nickname is shown; the raw list is
     * kept by reference.
     */
    public void setReplies(List replies, long currentUserId) {
        this.replies = replies;
        this.currentUserId = currentUserId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReplyViewHolder holder;
        if (convertView == null) {
        	holder = new ReplyViewHolder();
        	convertView = LayoutInflater.from(context).inflate(R.layout.reward_reply_details_listview_item, parent,false);
        	holder.text = (EmojiTextView)convertView.findViewById(R.id.reward_reply_item_text);
        	convertView.setTag(holder);
        } else {
        	holder = (ReplyViewHolder)convertView.getTag();
        }
        Map replyMap = replies.get(position);
        Map fromUser = (Map)replyMap.get("fromUser");
        Map toUser = (Map)replyMap.get("toUser");

        long toUserId = ((Double)toUser.get("userId")).longValue();

        // The target's nickname goes through toString and throws if it is missing, while the
        // sender's is cast to String, so a missing one shows as "null".
        String toNickname = htmlText(toUser.get("nickname").toString());
        String fromNickname = htmlText((String)fromUser.get("nickname"));

        if(convertView != null) {
            String time = CommonUtils.formatTimeAgo(((Double)replyMap.get("dateCreat")).longValue());
            String replyText = htmlText(replyMap.get("text").toString());
            //回复自己的评论
            if(currentUserId == toUserId) {
                // For sender A with text hi, this renders as "A:hi", then the time in a smaller
                // font.
                StringBuilder textBuilder = new StringBuilder();
                textBuilder.append("<font size='13' color='#9777fe'>"). append(fromNickname).append(":").
                        append("</font>") .append("<font  size='13' color='#FF000000'>").append(replyText).
                        append("</font>")        .append("\t\t").append("<font size='11'  color='#b5b5b6'>").
                        append(time).append("</font>");
                // toHalfWidth runs again on the whole string before Html.fromHtml parses the font
                // tags.
                holder.text.setText(Html.fromHtml(CommonUtils.toHalfWidth(textBuilder.toString())));;
            } else {
                //回复别人的评论
                StringBuilder textBuilder = new StringBuilder();
                // Here the line reads "A:回复B:hi" followed by the time, naming the target B.
                textBuilder.append("<font  size='13' color='#9777fe'>").append(fromNickname).append(":").append("</font>")
                        .append("<font  size='13' color='#FF000000'>").append("回复").append(toNickname).append(":")
                        .append(replyText).append("</font>").append("\t\t")
                        .append("<font  size='11' color='#b5b5b6'>").append(time).append("</font>");
                holder.text.setText(Html.fromHtml(CommonUtils.toHalfWidth(textBuilder.toString())));;
            }
        }

        return convertView;
    }

    /**
     * Converts to half width, then HTML-escapes, so < or & in names and text show as typed instead
     * of being read as tags by Html.fromHtml; null input becomes "null".
     */
    private static String htmlText(String text) {
        return TextUtils.htmlEncode(CommonUtils.toHalfWidth(String.valueOf(text)));
    }

    public class ReplyViewHolder {
        EmojiTextView text;
        TextView title;
    }
}
