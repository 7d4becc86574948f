/*
 * Removes one chosen picture from PictureAdapter and redraws the grid.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class PictureDeleteListener implements View.OnClickListener {
    final PictureAdapter adapter;
    final int position;

    PictureDeleteListener(final PictureAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View view) {

        // Both lists lose the same index so they stay aligned. The index is the position captured
        // when the cell was bound.
        adapter.pictures.remove(this.position);
        adapter.localPaths.remove(this.position);
        adapter.notifyDataSetChanged();
    }
}
