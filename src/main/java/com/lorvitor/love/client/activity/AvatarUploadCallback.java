/*
 * Callback for the avatar update request that, on a response, points the owning fragment's avatar
 * view at the cropped file already on disk.
 */
package com.lorvitor.love.client.activity;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import retrofit.client.Response;

import com.lorvitor.love.rest.ApiCallback;

class AvatarUploadCallback extends ApiCallback<Void> {

    final UserFragment owner;
    final File avatarFile;

    AvatarUploadCallback(UserFragment owner, Context context, boolean showProgressDialog, File avatarFile) {
        super(context, showProgressDialog);
        this.owner = owner;
        this.avatarFile = avatarFile;

    }

    @Override
    protected void onResponse(Void aVoid, Response response) {
        // The URI is built from the file's absolute path, so the local copy shows without a second
        // download.
        owner.avatarView.setImageURI(Uri.parse("file://" + avatarFile.getAbsolutePath()));
    }
}
