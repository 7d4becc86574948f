/*
 * Backs a grid of chosen pictures with at most three cells of content. Each picture is shown with
 * a delete button. While fewer than three are chosen, one extra trailing cell shows an add-photo
 * image. bindItem wires PictureAddListener to that cell and a PictureDeleteListener to each delete
 * button. Those listeners open the chooser or edit pictures and localPaths directly and refresh
 * the grid.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;

import java.util.List;

public class PictureAdapter extends BaseAdapter {

    final Context context;
    /**
     * URIs shown in the grid. localPaths must stay index-aligned with this list, because a delete
     * removes the same index from both.
     */
    List<String> pictures;
    List<String> localPaths;
    private final int maxCount;

    public PictureAdapter(Context context, List<String> pictures, List<String> localPaths, int maxCount) {

        this.context = context;
        this.maxCount = maxCount;
        this.pictures = pictures;
        this.localPaths = localPaths;
    }

    @Override
    public int getCount() {
        // Three pictures fill the grid, so there is no add cell. Otherwise there is one extra
        // cell: two pictures give a count of 3, the last being the add cell.
        return this.pictures.size() == 3 ? this.pictures.size() : this.pictures.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getPath(i);
    }

    public String getPath(int position) {
        return this.pictures.get(position);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PictureViewHolder holder;
        if (convertView == null) {
            holder = new PictureViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.reward_choose_picture_adapter_item, null);

            holder.picture = (SimpleDraweeView) convertView.findViewById(R.id.reward_picture_item);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.reward_picture_delete);

            convertView.setTag(holder);
        } else {
            holder = (PictureViewHolder) convertView.getTag();
        }

        bindItem(holder, position);

        holder.deleteButton.setOnClickListener(new PictureDeleteListener(this, position));
        return convertView;
    }

    private void bindItem(PictureViewHolder holder, int position) {
        // The cell just past the last picture is the add cell. Its delete button is hidden and a
        // tap opens the image chooser.
        if (position < 3 && position == this.pictures.size()) {
            holder.picture.setImageResource(R.drawable.reward_bg_addphoto);
            holder.deleteButton.setVisibility(View.GONE);
            holder.picture.setOnClickListener(new PictureAddListener(this));
        } else if (position < 3) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // A recycled cell may still carry the add listener from an earlier binding, so it is
            // cleared here.
            holder.picture.setOnClickListener(null);
            holder.picture.setClickable(false);
            holder.picture.setImageURI(Uri.parse(getPath(position)));
        }
    }

    private class PictureViewHolder {

        SimpleDraweeView picture;
        ImageButton deleteButton;
    }
}
