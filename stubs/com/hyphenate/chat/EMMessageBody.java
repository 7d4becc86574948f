// Stand-in for the Hyphenate chat SDK's message body base: a body writes itself into the stored message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EMMessageBody {
    abstract void write(JSONObject json) throws JSONException;

    static EMMessageBody read(EMMessage.Type type, JSONObject json) {
        switch (type) {
            case TXT:
                return new EMTextMessageBody(json.optString("text", ""));
            case CMD:
                return new EMCmdMessageBody(json.optString("action", null));
            case IMAGE:
                EMImageMessageBody image = new EMImageMessageBody();
                image.read(json);
                return image;
            default:
                EMVoiceMessageBody voice = new EMVoiceMessageBody();
                voice.read(json);
                return voice;
        }
    }
}
