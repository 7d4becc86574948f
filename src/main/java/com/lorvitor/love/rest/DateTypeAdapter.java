/*
 * Converts Dates to and from JSON as epoch milliseconds.
 */
package com.lorvitor.love.rest;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;

/**
 * Dates travel as milliseconds since the epoch.
 */
public class DateTypeAdapter extends TypeAdapter<Date> {

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        // A null Date becomes JSON null.
        if (value == null) {
            out.nullValue();
        } else {
            out.value(value.getTime());
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // The null token must be consumed before returning, or the reader stays on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // A value of 1500 gives a Date 1.5 s after the epoch.
        return new Date(in.nextLong());
    }
}
