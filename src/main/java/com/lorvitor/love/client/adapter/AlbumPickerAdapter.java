/*
 * Backs a grid of album photos from two parallel lists, ids and urls, in one of two modes. In
 * normal mode position 0 is an add-photo tile and each later position shows the photo one index
 * earlier. In selection mode positions map straight onto the lists and every tile shows a
 * checkbox. getView attaches one of three click listeners from this package, which read the
 * adapter's context, urls, ids and selectedIds directly; setSelectionMode switches modes and
 * redraws the grid.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AlbumPickerAdapter extends BaseAdapter {
    final Context context;
    final List<Long> ids;
    final List<String> urls;
    private final int itemSize;
    /**
     * Starts false, so a new adapter shows the add tile first.
     */
    private boolean selectionMode = false;

    @Override
    public Object getItem(int position) {
        return getPhotoUrl(position);
    }

    /**
     * ids and urls are held by reference and read index by index, so both need the same length:
     * getCount sizes by ids while getView loads images from urls.
     */
    public AlbumPickerAdapter(Context context, List<Long> ids, List<String> urls, int itemSize) {
        this.context = context;
        this.ids = ids;
        this.urls = urls;
        this.itemSize = itemSize;
    }

    public void setSelectionMode(boolean mode) {
        if (!mode) {
            // Leaving selection mode drops every chosen id, so entering it again starts with no
            // boxes checked.
            selectedIds.clear();
        }
        selectionMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Normal mode counts one extra slot for the add tile: three photos give a count of 4 there
        // and 3 in selection mode.
        return selectionMode ? ids.size() : ids.size() + 1;
    }

    public String getPhotoUrl(int position) {
        // Normal mode shifts by one for the add tile, so position 2 reads urls.get(1) and position
        // 0 yields null, which getItem passes on.
        return selectionMode ? urls.get(position) : position > 0 ? urls.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AlbumItemHolder holder;
        if (convertView == null) {
            holder = new AlbumItemHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.openupdateablum_item, parent, false);
            holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.openupdateablum_item_layout);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.openupdateablum_del_choose);
            convertView.setTag(holder);
        } else {
            holder = (AlbumItemHolder) convertView.getTag();
        }

        // Both sides are a third of itemSize, so an itemSize of 330 gives 110-pixel square tiles.
        holder.photoView.setLayoutParams(new RelativeLayout.LayoutParams(itemSize / 3, itemSize / 3));

        if (!selectionMode) {
            holder.checkBox.setVisibility(View.GONE);
            if (position == 0) {
                holder.photoView.setImageResource(R.drawable.reward_bg_addphoto);
                // Listeners are replaced on each bind because a recycled view still holds the
                // listener for the position it showed before.
                holder.photoView.setOnClickListener(new UploadPhotoClickListener(this));
            } else if (position > 0) {
                holder.photoView.setImageURI(Uri.parse(getPhotoUrl(position)));
                holder.photoView.setOnClickListener(new PhotoPreviewClickListener(this, position));
            }
        } else {
            holder.photoView.setImageURI(Uri.parse(getPhotoUrl(position)));
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.photoView.setOnClickListener(new PhotoCheckClickListener(this, position, holder));
            // The checked state comes from selectedIds rather than from the recycled view, so
            // scrolling keeps each photo's choice.
            holder.checkBox.setChecked(selectedIds.contains(ids.get(position)));
        }
        return convertView;
    }

    Set<Long> selectedIds = new HashSet<>();

    public List<Long> getSelectedIds() {
        // Returns a copy, so callers can't change the set held here.
        return new ArrayList<>(selectedIds);
    }

    class AlbumItemHolder {
        CheckBox checkBox;
        SimpleDraweeView photoView;

        private AlbumItemHolder() {}
    }
}
