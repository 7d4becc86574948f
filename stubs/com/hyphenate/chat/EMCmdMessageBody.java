// Stand-in for the Hyphenate chat SDK's EMCmdMessageBody: the action of a command message.
package com.hyphenate.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    void write(JSONObject json) throws JSONException {
        json.put("action", action);
    }
}
