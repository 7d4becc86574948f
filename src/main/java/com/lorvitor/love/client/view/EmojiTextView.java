package com.lorvitor.love.client.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvitor.love.util.EmojiUtils;

/**
 * A TextView that shows the emoji characters of its text as images.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (text != null && text.length() > 0) {
            Spannable spannable = new SpannableString(text);
            EmojiUtils.addEmojiSpans(spannable, (int) getTextSize(), getLineHeight());
            text = spannable;
        }
        super.setText(text, type);
    }

    /**
     * Follows the links of the text without taking the clicks on the rest of it.
     */
    public static class LinkTouchMethod extends LinkMovementMethod {
        private static LinkTouchMethod shared;

        public static LinkTouchMethod getShared() {
            if (shared == null) {
                shared = new LinkTouchMethod();
            }
            return shared;
        }
    }
}
