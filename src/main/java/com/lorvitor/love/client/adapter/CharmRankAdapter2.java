/*
 * Backs a list of charm-ranked users. addRankData appends user maps and a parallel list of charm
 * values, and getView binds row position i to the i-th entry of both lists. Each row shows a medal
 * background for the first three positions and a numeric rank from the fourth on, plus avatar, a
 * level computed by UserUtils, nickname, an age badge coloured by sex and the charm value. Tapping
 * a row passes the adapter and the position to CharmRankUserClick, which reads the same rankList
 * to open that user's home page.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CharmRankAdapter2 extends BaseAdapter {

    Context context;
    private final LayoutInflater inflater;

    /**
     * Package-visible so CharmRankUserClick can read a clicked row's userId. Each map is read for
     * sex, wealth, charm, avatarUrl, nickname, birthdate and userId, with numbers stored as
     * Double.
     */
    List<Map> rankList = new ArrayList<Map>();
    /**
     * Charm value for each row, matched to rankList by index rather than kept in the map. getCount
     * uses only rankList, so this list needs at least as many entries.
     */
    private List<Integer> charmValues = new ArrayList<Integer>();

    public CharmRankAdapter2(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map, so it gives the same value as getItemId.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class CharmRankViewHolder {
        SimpleDraweeView avatar;
        TextView nickname;
        TextView friendship;
        TextView ranking;
        TextView level;
        TextView age;
        RelativeLayout rankItem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CharmRankViewHolder holder = null;
        // Level is derived from sex plus wealth and charm, which arrive as Double and are
        // truncated to int: 1234.0 becomes 1234.
        int level = UserUtils.getLevel(String.valueOf(rankList.get(position).get("sex")),
                ((Double)rankList.get(position).get("wealth")).intValue(), ((Double) rankList.get(position).get("charm")).intValue());

        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder stored in its tag.
        if(convertView == null) {
            holder = new CharmRankViewHolder();

            convertView = inflater.inflate(R.layout.rank_list_item, parent, false);
            holder.friendship = (TextView) convertView.findViewById(R.id.newrank_charm_friendship);
            holder.avatar = (SimpleDraweeView) convertView.findViewById(R.id.newrank_charm_avator);
            holder.level = (TextView) convertView.findViewById(R.id.newrank_charm_level);
            holder.nickname = (TextView) convertView.findViewById(R.id.newrank_charm_nickname);
            holder.age = (TextView) convertView.findViewById(R.id.newrank_charm_age);
            holder.ranking = (TextView) convertView.findViewById(R.id.newrank_charm_ranking);
            holder.rankItem = (RelativeLayout) convertView.findViewById(R.id.rank_item);

            convertView.setTag(holder);
        } else {
            holder = (CharmRankViewHolder) convertView.getTag();
        }

        // Positions 0 to 2 use medal backgrounds with empty text. From position 3 on, the text
        // shows the one-based rank, so position 3 displays 4. The text is set every time because a
        // recycled view may still carry an old number.
        if (position == 0) {
            holder.ranking.setBackgroundResource(R.drawable.rank_charm_ranking_first);
            holder.ranking.setText(String.valueOf(""));
        } else if (position == 1) {
            holder.ranking.setBackgroundResource(R.drawable.rank_charm_ranking_second);
            holder.ranking.setText(String.valueOf(""));
        } else if (position == 2){
            holder.ranking.setBackgroundResource(R.drawable.rank_charm_ranking_third);
            holder.ranking.setText(String.valueOf(""));
        } else {
            holder.ranking.setBackgroundResource(R.drawable.rank_charm_ranking_others);
            holder.ranking.setText(String.valueOf(position+1));
        }

        holder.avatar.setImageURI(Uri.parse(rankList.get(position).get("avatarUrl").toString()));
        holder.level.setText("  " + "Lv" + level + "  ");
        holder.nickname.setText(rankList.get(position).get("nickname").toString());

        // Only M and F change the badge background; any other value leaves it as it was.
        if (rankList.get(position).get("sex").equals("M")) {
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
        } else if(rankList.get(position).get("sex").equals("F")) {
            holder.age.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
        }

        // Birthdate is a millisecond timestamp stored as Double. It is turned into a Date for
        // UserUtils.getAge, and the result is padded with two spaces.
        holder.age.setText(String.valueOf(UserUtils.getAge(new Date(((Double)rankList.get(position).get("birthdate")).longValue())))+"  ");
        holder.friendship.setText("魅力值" + "  " + String.valueOf(charmValues.get(position)));

        // A new listener is created on each bind and captures this position, so a recycled row
        // opens the user it currently shows.
        holder.rankItem.setOnClickListener(new CharmRankUserClick(this, position));

        // Even positions are white and odd ones gray, which gives alternating stripes however
        // views are recycled.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.common_list_gray_bg));
        }

        return convertView;
    }

    /**
     * Appends rather than replaces, so repeated calls build up pages. Both lists must grow by the
     * same count to keep their indexes aligned.
     */
    public void addRankData(List<Map> rankUserList, List<Integer> charmRankList) {
        rankList.addAll(rankUserList);
        charmValues.addAll(charmRankList);
        notifyDataSetChanged();
    }

}
