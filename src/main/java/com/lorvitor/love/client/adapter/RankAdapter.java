/*
 * Shows a ranked list of users built from server maps, which addItems appends page by page. Each
 * row shows the place number, avatar, level badge, nickname, a sex-colored age, the constellation
 * icon and the wealth figure. Rows use a view holder kept in the view tag, so views are looked up
 * once. Tapping a row's layout opens that user's home page through RankItemClickListener, which
 * reads the same items list by position.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RankAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Each map is read for sex, wealth, charm, birthdate, avatarUrl, nickname and userId. The
     * numeric ones are cast to Double, so they must arrive as Double or the casts throw.
     */
    List<Map> items = new ArrayList<>();

    /**
     * Package-visible so RankItemClickListener can start activities with it.
     */
    Context context;

    public RankAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so code that needs row data reads items
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class RankViewHolder {
        TextView rankView;
        SimpleDraweeView avatarView;
        TextView levelView;
        TextView nicknameView;
        TextView ageView;
        ImageView constellationView;
        TextView numView;
        RelativeLayout layoutView;
        TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The level comes from sex and the truncated wealth and charm totals. For example, wealth
        // 1234.0 is passed as 1234.
        int level = UserUtils.getLevel(String.valueOf(items.get(position).get("sex")),((Double) items.get(position).get("wealth")).intValue(), ((Double) items.get(position).get("charm")).intValue());
        RankViewHolder rankViewHolder;
        if (convertView == null) {
            rankViewHolder = new RankViewHolder();
            convertView = inflater.inflate(R.layout.rank_item, parent, false);
            rankViewHolder.rankView = (TextView) convertView.findViewById(R.id.common_item_rank);
            rankViewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            rankViewHolder.levelView = (TextView) convertView.findViewById(R.id.common_item_level);
            rankViewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            rankViewHolder.ageView = (TextView) convertView.findViewById(R.id.common_item_age);
            rankViewHolder.constellationView = (ImageView) convertView.findViewById(R.id.common_item_constellation);
            rankViewHolder.numView = (TextView) convertView.findViewById(R.id.common_item_num);
            rankViewHolder.layoutView = (RelativeLayout) convertView.findViewById(R.id.common_item_layout);
            rankViewHolder.textView = (TextView) convertView.findViewById(R.id.common_item_text);

            convertView.setTag(rankViewHolder);
        }else {
            rankViewHolder = (RankViewHolder)convertView.getTag();
        }

        // Ranks are shown one-based, so position 0 displays 1.
        rankViewHolder.rankView.setText(String.valueOf(position+1));
        // Positions 0 to 2 (ranks 1 to 3) get the high background. Rank 4 and later get the low
        // one.
        if (position > 2) {
            rankViewHolder.rankView.setBackgroundResource(R.drawable.personhomepage_bg_fanslevellow);
        } else {
            rankViewHolder.rankView.setBackgroundResource(R.drawable.personhomepage_bg_fanslevelhigh);
        }
        rankViewHolder.avatarView.setImageURI(Uri.parse(items.get(position).get("avatarUrl").toString()));
        rankViewHolder.levelView.setBackgroundResource(UserUtils.getUserLevelIcon(level,items.get(position).get("sex").toString()));
        rankViewHolder.levelView.setText("LV." + String.valueOf(level));
        rankViewHolder.nicknameView.setText(items.get(position).get("nickname").toString());
        // Only M and F set a background. Any other value leaves the background a recycled row
        // already had.
        if (items.get(position).get("sex").equals("M")) {
            rankViewHolder.ageView.setBackgroundResource(R.drawable.common_bg_sex_male);
        }else if(items.get(position).get("sex").equals("F")) {
            rankViewHolder.ageView.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        // birthdate is epoch milliseconds stored as a Double. Age and constellation both come from
        // it.
        rankViewHolder.ageView.setText(String.valueOf(UserUtils.getAge(new Date(((Double)items.get(position).get("birthdate")).longValue()))));
        rankViewHolder.constellationView.setImageResource(UserUtils.getConstellationIcon(new Date(((Double)items.get(position).get("birthdate")).longValue())));
        rankViewHolder.numView.setText((String.valueOf(((Double)items.get(position).get("wealth")).intValue())));
        rankViewHolder.textView.setText("豪气值");
        // A fresh listener is set on each bind, so a recycled row opens the user now at this
        // position.
        rankViewHolder.layoutView.setOnClickListener(new RankItemClickListener(this, position));
        return convertView;
    }

    /**
     * 追加items并刷新adapter
     * @param items
     */
    public void addItems(List<Map> items){
        // Appends instead of replacing, so earlier pages keep their rank numbers and later entries
        // continue the count.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

}
