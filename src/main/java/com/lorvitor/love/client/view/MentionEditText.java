package com.lorvitor.love.client.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * An emoji input that remembers the mention strings ("@nickname") put into it, so a caller can
 * tell which of them are still in the text.
 */
public class MentionEditText extends EmojiEditText {

    private final List<String> returnStrings = new ArrayList<String>();

    public MentionEditText(Context context) {
        super(context);
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inserts the string and a space at the cursor (or at the end) and remembers the string.
     */
    public void insertReturnString(String text) {
        returnStrings.add(text);
        int start = getSelectionStart();
        getText().insert(start < 0 ? length() : start, text + " ");
    }

    /**
     * The remembered strings that the text still holds.
     */
    public List<String> getAllReturnStringList() {
        List<String> list = new ArrayList<String>();
        String text = getText().toString();
        for (String s : returnStrings) {
            if (text.contains(s)) {
                list.add(s);
            }
        }
        return list;
    }
}
