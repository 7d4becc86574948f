/*
 * Pages through couples, each page showing a left user, a right user and a number between them,
 * read from three lists at the same index. setPairData swaps in all three lists. instantiateItem
 * inflates and fills a fresh page, adds it to the container and returns the view as the page's
 * key. isViewFromObject matches keys to views by identity and destroyItem removes the page.
 * Tapping any page opens the friendship ranking screen through FriendshipRankClickListener.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.List;

public class LovePairAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private List<User> leftUsers = new ArrayList<>();
    private List<User> rightUsers = new ArrayList<>();
    private List<Integer> shipNums = new ArrayList<>();
    /**
     * Package-visible so FriendshipRankClickListener can start its activity from it.
     */
    Context context;

    public LovePairAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void setPairData(List<User> leftUsers, List<User> rightUsers, List<Integer> shipNums) {
        // Held by reference and must stay aligned: index i of each list describes the same pair,
        // and rightUsers and shipNums need at least as many entries as leftUsers.
        this.leftUsers = leftUsers;
        this.rightUsers = rightUsers;
        this.shipNums = shipNums;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The page count comes from leftUsers alone.
        return leftUsers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent and attached by addView below. Each page is built from scratch,
        // so the holder only groups the lookups and isn't stored on the view.
        View view = inflater.inflate(R.layout.newrank_love_model, null);
        LovePairHolder holder = new LovePairHolder();
        holder.leftAvatar = (SimpleDraweeView) view.findViewById(R.id.loveuserimg1);
        holder.leftNameView = (TextView) view.findViewById(R.id.loveusername1);
        holder.leftAgeView = (TextView) view.findViewById(R.id.loveage1);
        holder.shipNumView = (TextView) view.findViewById(R.id.loveshipnum);
        holder.rightAvatar = (SimpleDraweeView) view.findViewById(R.id.loveuserimg2);
        holder.rightNameView = (TextView) view.findViewById(R.id.loveusername2);
        holder.rightAgeView = (TextView) view.findViewById(R.id.loveage2);

        holder.leftAvatar.setImageURI(Uri.parse(leftUsers.get(position).avatarUrl));
        holder.rightAvatar.setImageURI(Uri.parse(rightUsers.get(position).avatarUrl));
        holder.leftNameView.setText(leftUsers.get(position).nickname);
        holder.rightNameView.setText(rightUsers.get(position).nickname);
        holder.shipNumView.setText(String.valueOf(shipNums.get(position)));

        // On this freshly inflated view, a sex other than "M" or "F" keeps the layout's default
        // badge.
        if (leftUsers.get(position).sex.equals("M")) {
            holder.leftAgeView.setBackgroundResource(R.drawable.common_bg_sex_male);
        } else if (leftUsers.get(position).sex.equals("F")) {
            holder.leftAgeView.setBackgroundResource(R.drawable.common_bg_sex_female);
        }
        holder.leftAgeView.setText(String.valueOf(leftUsers.get(position).age));

        holder.rightAgeView.setText(String.valueOf(rightUsers.get(position).age));
        if (rightUsers.get(position).sex.equals("M")) {
            holder.rightAgeView.setBackgroundResource(R.drawable.common_bg_sex_male);
        } else if (rightUsers.get(position).sex.equals("F")) {
            holder.rightAgeView.setBackgroundResource(R.drawable.common_bg_sex_female);
        }

        view.setOnClickListener(new FriendshipRankClickListener(this));
        container.addView(view);
        // This view is the key object that isViewFromObject and destroyItem receive later.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }

    private class LovePairHolder {
        SimpleDraweeView leftAvatar, rightAvatar;
        TextView leftNameView, rightNameView, leftAgeView, rightAgeView, shipNumView;
    }
}
