// Stand-in for the Hyphenate chat SDK's EMImageMessageBody: a picture with its size and thumbnail.
package com.hyphenate.chat;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    String thumbnailUrl;
    String thumbnailLocalPath;
    int width;
    int height;

    EMImageMessageBody() {
    }

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
        thumbnailLocalPath = imageFile.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        width = Math.max(options.outWidth, 0);
        height = Math.max(options.outHeight, 0);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return thumbnailLocalPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("thumb", thumbnailUrl).put("thumbLocal", thumbnailLocalPath)
                .put("width", width).put("height", height);
    }

    @Override
    void read(JSONObject json) {
        super.read(json);
        thumbnailUrl = json.optString("thumb", null);
        thumbnailLocalPath = json.optString("thumbLocal", null);
        width = json.optInt("width");
        height = json.optInt("height");
    }
}
