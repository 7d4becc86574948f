// Stand-in for the Hyphenate chat SDK's EMFileMessageBody: a body whose content is a file on the device.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;

    EMFileMessageBody() {
    }

    EMFileMessageBody(File file) {
        fileName = file.getName();
        localUrl = file.getPath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("name", fileName).put("local", localUrl).put("remote", remoteUrl).put("secret", secret);
    }

    void read(JSONObject json) {
        fileName = json.optString("name", null);
        localUrl = json.optString("local", null);
        remoteUrl = json.optString("remote", null);
        secret = json.optString("secret", null);
    }
}
