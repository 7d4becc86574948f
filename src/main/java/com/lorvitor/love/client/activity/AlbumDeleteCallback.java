/*
 * Finishes an album delete once the server accepts it. The picture ids sent in the listener's list
 * are dropped from the activity's parallel id and URL lists, and the screen leaves selection mode
 * with the edit menu shown again.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;

import com.lorvitor.love.rest.ApiCallback;

import java.util.ArrayList;
import java.util.List;

import retrofit.client.Response;

class AlbumDeleteCallback extends ApiCallback<Void> {

    final AlbumDeleteClickListener parent;

    AlbumDeleteCallback(AlbumDeleteClickListener parent, Context context, boolean canShowProgressDialog) {
        super(context, canShowProgressDialog);
        this.parent = parent;
    }

    @Override
    protected void onSuccess(Void result, Response response) {
        // collect the URLs belonging to the deleted picture ids
        List list = new ArrayList();
        // pictureIds and pictureUrls are matched by index, so the URL at position i belongs to the
        // id at position i. This pass must run before the ids are removed, or the positions no
        // longer line up.
        for (int i = 0; i < parent.activity.pictureIds.size(); i++) {
            if (parent.list.contains(parent.activity.pictureIds.get(i))) {
                list.add(parent.activity.pictureUrls.get(i));
            }
        }

        parent.activity.pictureIds.removeAll(parent.list);
        parent.activity.pictureUrls.removeAll(list);

        parent.activity.pictureAdapter.setSelectionMode(false);
        parent.activity.menuEdit.setVisible(true);
        parent.activity.menuDelete.setVisible(false);

        parent.activity.editState = "off";
    }
}
