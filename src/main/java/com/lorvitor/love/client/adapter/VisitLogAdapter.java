/*
 * Shows visit records with each visitor's profile, looked up in UserDao. The constructor and
 * UserFetchCallback both run loadUsers. It keeps in visits only the records whose user the DAO
 * returns and starts a fetch for each of the others. Each successful fetch runs loadUsers again
 * and redraws, so rows can appear as users arrive. getView checks the user again and shrinks a row
 * to zero height if the DAO has none.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.entity.VisitRecord;
import com.lorvitor.love.util.DateUtils;
import com.lorvitor.love.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisitLogAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    /**
     * This full input list is only read, never filtered. visits holds the shown subset, and
     * getCount and positions refer to visits.
     */
    private final List<VisitRecord> records;

    /**
     * Replaced by a new list on each loadUsers run instead of being changed in place.
     */
    private List<VisitRecord> visits;

    private final UserDao userCache = UserDao.getInstance();

    public VisitLogAdapter(Context ctx, List<VisitRecord> records) {
        inflater = LayoutInflater.from(ctx);
        this.records = records;
        loadUsers();
    }

    @Override
    public int getCount() {
        return visits.size();
    }

    public VisitRecord getRecord(int position) {
        // Positions index visits, not records, so they shift whenever loadUsers drops or restores
        // a record.
        return (VisitRecord) visits.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class VisitLogViewHolder {
        SimpleDraweeView avatarView;
        TextView levelView;
        TextView nicknameView;
        TextView ageView;
        TextView constellationView;
        TextView signatureView;
        TextView timeView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VisitLogViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.visitlog_item, parent, false);
            viewHolder = new VisitLogViewHolder();
            viewHolder.avatarView = (SimpleDraweeView) convertView.findViewById(R.id.avatar);
            viewHolder.levelView = (TextView) convertView.findViewById(R.id.level);
            viewHolder.nicknameView = (TextView) convertView.findViewById(R.id.nickname);
            viewHolder.ageView = (TextView) convertView.findViewById(R.id.age);
            viewHolder.constellationView = (TextView) convertView.findViewById(R.id.constellation);
            viewHolder.signatureView = (TextView) convertView.findViewById(R.id.signature);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VisitLogViewHolder) convertView.getTag();
        }

        VisitRecord visit = getRecord(position);

        User user = userCache.getUser(visit.userId);
        if (user == null) {
            // A user missing at bind time gives a zero-height row. The else branch sets
            // WRAP_CONTENT back because the same view may be recycled for a row that has a user.
            convertView.getLayoutParams().height = 0;
        } else {
            viewHolder.avatarView.setImageURI(Uri.parse(user.avatarUrl));
            // The padding spaces are part of the text. The level comes from sex and the truncated
            // wealth and charm totals.
            viewHolder.levelView.setText("  LV." + UserUtils.getLevel(user.sex, user.wealth.intValue(), user.charm.intValue()) + "  ");
            viewHolder.nicknameView.setText(user.nickname);
            // Any sex value other than F gets the second background.
            if(user.sex.equals("F")) {
                viewHolder.ageView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nv);
            } else {
                viewHolder.ageView.setBackgroundResource(R.drawable.encounter_male_level_bg_gray_nan);
            }
            viewHolder.ageView.setText(String.valueOf(UserUtils.getAge(user.birthdate)) + "  ");
            viewHolder.constellationView.setText("  " + UserUtils.getConstellationLabel(user.birthdate) + "  ");
            viewHolder.signatureView.setText(user.signature);
            viewHolder.timeView.setText(DateUtils.formatDate(visit.time, 4));
            convertView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        return convertView;
    }

    /**
     * Works in three passes. First it collects the user ids from every record. Then it asks the
     * DAO for those users in one call and indexes them by id. Finally it keeps the records that
     * have a known user, in their original order. For example, with records for users 1, 2 and 3
     * and only users 1 and 3 returned, visits holds the records for users 1 and 3 and a fetch goes
     * out for user 2.
     */
    final void loadUsers() {
        List<Long> userIdInRec = new ArrayList<Long>();

        for (VisitRecord rec : records) {
            userIdInRec.add(rec.userId);
        }

        List<User> users = userCache.getUsersByIds(userIdInRec);
        // If the DAO returns the same user id twice, the later entry wins.
        Map<Long, User> idUserMap = new HashMap<Long, User>();
        for (User user : users) {
            idUserMap.put(user.userId, user);
        }

        visits = new ArrayList<VisitRecord>();
        for (VisitRecord rec : records) {
            if (idUserMap.containsKey(rec.userId)) {
                visits.add(rec);
            } else {
                // A fetch starts for each record whose user is unknown, so two records from the
                // same missing user send two requests.
                UserUtils.fetchUser(rec.userId, new UserFetchCallback(this));
            }
        }
    }
}
