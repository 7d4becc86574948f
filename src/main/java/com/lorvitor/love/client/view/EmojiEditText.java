/*
 * After each text change, passes only the inserted range to EmojiUtils.applyEmojiSpans, together
 * with the text size and the line height. Typed or pasted characters are handled, and the rest of
 * the text is left alone.
 */
package com.lorvitor.love.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.lorvitor.love.util.EmojiUtils;

/**
 * An EditText that shows the emoji characters typed or inserted as images.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context) {
        super(context);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A pure deletion reports lengthAfter 0 and is skipped. Pasting five characters at offset
        // 2 passes start 2 and length 5.
        if (lengthAfter > 0 && getText() != null) {
            EmojiUtils.applyEmojiSpans(getText(), start, lengthAfter, (int) getTextSize(), getLineHeight());
        }
    }
}
