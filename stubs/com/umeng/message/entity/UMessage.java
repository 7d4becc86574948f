// Stand-in for Umeng push's UMessage: a pushed message, its raw JSON and the alias it was sent to.
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {
    public String alias;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        this.alias = raw.optString("alias", null);
    }

    public JSONObject getRaw() {
        return raw;
    }
}
