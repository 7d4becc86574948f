/*
 * Toggles one photo's selection in AlbumPickerAdapter's selection mode, flipping its checkbox and
 * adding or removing that photo's id in the adapter's selectedIds, which getView and
 * getSelectedIds read.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class PhotoCheckClickListener implements View.OnClickListener {
    final AlbumPickerAdapter adapter;
    final int position;
    final AlbumPickerAdapter.AlbumItemHolder holder;

    PhotoCheckClickListener(AlbumPickerAdapter adapter, int position, AlbumPickerAdapter.AlbumItemHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        long id = adapter.ids.get(position);
        // The checkbox decides the direction; it mirrors selectedIds because getView sets it from
        // there on each bind.
        if (holder.checkBox.isChecked()) {
            holder.checkBox.setChecked(false);
            adapter.selectedIds.remove(id);
        } else {
            holder.checkBox.setChecked(true);
            adapter.selectedIds.add(id);
        }
    }
}
