// Stand-in for the Hyphenate chat SDK's EMVoiceMessageBody: a recorded voice file and its length in seconds.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private int length;

    EMVoiceMessageBody() {
    }

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        super.write(json);
        json.put("length", length);
    }

    @Override
    void read(JSONObject json) {
        super.read(json);
        length = json.optInt("length");
    }
}
