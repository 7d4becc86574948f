/*
 * Maps a fixed set of emoji code points to drawable resources and puts image spans over those
 * characters in styled text. A static initializer resolves each code point to an R.drawable field
 * by reflection and fills a lookup table. applyEmojiSpans walks the text code point by code point,
 * consults that table and attaches an EmojiSpan for each hit. Each EmojiSpan loads its drawable
 * lazily, sizes it to the requested height and draws it centered within the line.
 */
package com.lorvitor.love.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.style.DynamicDrawableSpan;
import android.util.SparseIntArray;

import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;

import java.lang.ref.WeakReference;

/**
 * Emoji工具类
 */
public class EmojiUtils {

    /**
     * Only code points listed here can get a span, and each needs a drawable named emoji_ plus its
     * lowercase hex value, so 0x1f604 needs emoji_1f604.
     */
    public static final int[] emojiCodePoints = new int[]{
            0x1f604, 0x1f603, 0x1f600, 0x1f60a, 0x263a, 0x1f609, 0x1f60d, 0x1f618,
            0x1f61a, 0x1f617, 0x1f619, 0x1f61c, 0x1f61d, 0x1f61b, 0x1f633, 0x1f601,
            0x1f614, 0x1f60c, 0x1f612, 0x1f61e, 0x1f623, 0x1f622, 0x1f602, 0x1f62d,
            0x1f62a, 0x1f625, 0x1f630, 0x1f605, 0x1f613, 0x1f629, 0x1f62b, 0x1f628,
            0x1f631, 0x1f620, 0x1f621, 0x1f624, 0x1f616, 0x1f606, 0x1f60b, 0x1f637,
            0x1f60e, 0x1f634, 0x1f635, 0x1f632, 0x1f61f, 0x1f626, 0x1f627, 0x1f608,
            0x1f47f, 0x1f62e, 0x1f62c, 0x1f610, 0x1f615, 0x1f62f, 0x1f636, 0x1f607,
            0x1f60f, 0x1f611
    };

    /**
     * 表情资源Map
     */
    private static final SparseIntArray emojiResources = new SparseIntArray(emojiCodePoints.length);

    private static final String TAG = "EmojiUtils";

    static {
        for (int codePoint : emojiCodePoints) {
            try {
                // Integer.toHexString yields lowercase hex without leading zeros, which is the
                // form the resource names must match. A missing field throws, and that code point
                // is skipped with a warning and left unmapped.
                int drawableId = R.drawable.class.getField("emoji_" + Integer.toHexString(codePoint)).getInt(null);
                emojiResources.put(codePoint, drawableId);
            } catch (Exception ex) {
                Logger.warn(TAG, "\u65e0\u6cd5\u83b7\u53d60x" + Integer.toHexString(codePoint) + "\u7684Emoji\u8868\u60c5\u8d44\u6e90");
            }
        }
        Logger.info(TAG, "\u52a0\u8f7d\u4e86" + emojiResources.size() + "\u4e2aEmoji\u8868\u60c5");
    }

    /**
     * 为Spanned中的所有Emoji字符添加ImageSpan
     *
     * @param spannable  字符序列
     * @param emojiSize  Emoji大小
     * @param lineHeight 行高,用于绝对定位
     */
    public static void addEmojiSpans(Spannable spannable, int emojiSize, int lineHeight) {
        applyEmojiSpans(spannable, 0, spannable.length(), emojiSize, lineHeight);
    }

    /**
     * 为Spanned的指定范围内的Emoji字符添加ImageSpan
     *
     * @param spannable  字符序列
     * @param start      起始位置
     * @param length     长度
     * @param emojiSize  Emoji大小
     * @param lineHeight 行高,用于绝对定位
     */
    public static void applyEmojiSpans(Spannable spannable, int start, int length, int emojiSize, int lineHeight) {
        start = start < 0 ? 0 : start;
        // Example: for text of length 10, start 4 and length 20 overshoot, so end becomes 10; a
        // negative length also means up to the end of the text.
        int end = length < 0 || start + length > spannable.length() ? spannable.length() : start + length;

        // 去除原有的EmojiSpan
        EmojiSpan[] existedSpans = spannable.getSpans(start, end, EmojiSpan.class);
        for (EmojiSpan existedSpan : existedSpans) {
            spannable.removeSpan(existedSpan);
        }

        // 匹配字符
        for (int i = start; i < end; ) {
            // Reading whole code points keeps surrogate pairs together: 0x1f604 occupies two chars
            // and gets one span over both, while 0x263a occupies one.
            int currentCodePoint = Character.codePointAt(spannable, i);
            int charCount = Character.charCount(currentCodePoint);

            // 为emoji添加span
            int emojiResourceId = getEmojiResId(currentCodePoint);
            // SparseIntArray returns 0 for unmapped code points, so only resolved emoji pass this
            // check.
            if (emojiResourceId > 0) {
                EmojiSpan emojiSpan = new EmojiSpan(LoveApplication.application, emojiResourceId, emojiSize, lineHeight);
                spannable.setSpan(emojiSpan, i, i + charCount, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += charCount;
        }
    }

    /**
     * 获取给定的codePoint对应的Emoji表情资源ID<br />
     * 注意:R.drawable资源名应以emoji_开头,以小写十六进制Unicode码点命名,如emoji_1f604
     *
     * @param codePoint Emoji符号的code point
     * @return 与之对应的图片ID
     */
    public static int getEmojiResId(int codePoint) {
        return emojiResources.get(codePoint);
    }

    /**
     * 将给定的codePoint转换为可匹配的Emoji字符串
     *
     * @param codePoint Emoji符号的Unicode编码点
     * @return 形如0x1F604的Unicode码点所对应的Emoji字符串
     */
    public static String toEmojiString(int codePoint) {
        // Example: 0x1f604 is supplementary and becomes a two-char surrogate pair, while 0x263a
        // fits in one char.
        return Character.isSupplementaryCodePoint(codePoint) ? new String(Character.toChars(codePoint)) : Character.toString((char) codePoint);
    }

    /**
     * Emoji的Span,基线对齐时按行高垂直居中绘制
     */
    private static class EmojiSpan extends DynamicDrawableSpan {

        private final Context context;
        private final int resourceId;
        private final int emojiSize;
        // 行高
        private final int lineHeight;

        /**
         * These start as emojiSize until getDrawable recomputes them from the drawable's aspect
         * ratio.
         */
        private int spanWidth;
        private int spanHeight;
        private int baselineOffset;

        private Drawable cachedDrawable;
        private WeakReference<Drawable> drawableRef;

        public EmojiSpan(Context context, int resourceId, int emojiSize, int lineHeight) {
            super(DynamicDrawableSpan.ALIGN_BASELINE);
            this.context = context;
            this.resourceId = resourceId;
            this.emojiSize = emojiSize;
            spanHeight = emojiSize;
            spanWidth = emojiSize;
            this.lineHeight = lineHeight;
        }

        @Override
        public Drawable getDrawable() {
            // The drawable is loaded once and then reused; if loading throws, cachedDrawable stays
            // null and the next call tries again.
            if (cachedDrawable == null) {
                try {
                    cachedDrawable = context.getResources().getDrawable(resourceId);

                    // 使用emojiSize作为高度,按图片比例计算宽度
                    spanHeight = emojiSize;
                    // Example: emojiSize 48 with a 64x32 drawable gives width 96, and with
                    // lineHeight 60 the offset is (60-48)/2 = 6, so the bounds become (0, 6, 96,
                    // 54).
                    spanWidth = spanHeight * cachedDrawable.getIntrinsicWidth() / cachedDrawable.getIntrinsicHeight();
                    baselineOffset = (lineHeight - spanHeight) / 2;
                    cachedDrawable.setBounds(0, baselineOffset, spanWidth, baselineOffset + spanHeight);
                } catch (Exception ex) {
                }
            }
            return cachedDrawable;
        }

        /**
         * 通过弱引用获取Drawable
         *
         * @return 弱引用指向的Drawable
         */
        private Drawable loadDrawable() {
            // getDrawable keeps a strong reference in cachedDrawable, so once loading succeeds
            // this reference stays valid and returns that same object.
            if (drawableRef == null || drawableRef.get() == null) {
                drawableRef = new WeakReference<>(getDrawable());
            }
            return drawableRef.get();
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = loadDrawable();

            canvas.save();
            int transY = bottom - drawable.getBounds().bottom;
            // The constructor always passes ALIGN_BASELINE and the field is fixed at construction,
            // so this branch is taken for every EmojiSpan.
            if (mVerticalAlignment == ALIGN_BASELINE) {
                // 按行高垂直居中
                transY = (bottom - top) / 2 + top - (drawable.getBounds().bottom - drawable.getBounds().top) / 2 -
                        baselineOffset;
            }
            // Example: top 0, bottom 60, drawable height 48 and baselineOffset 6 give transY = 30
            // + 0 - 24 - 6 = 0, so the image covers y 6 to 54, centered in the 60-pixel line.
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

}
