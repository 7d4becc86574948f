/*
 * Splits the emoji code points from EmojiUtils into pages of up to 20 and builds one GridView per
 * page when the ViewPager asks for it. Each page gets its own EmojiGridAdapter and an
 * EmojiItemClickListener, and every page reports to the single EmojiPageListener. Each grid has
 * one extra trailing cell whose item is null; it shows the backspace icon and triggers
 * onBackspace.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lorvitor.love.R;
import com.lorvitor.love.util.EmojiUtils;

public class EmojiPagerAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 20;
    private final int[] emojiIds;
    private final LayoutInflater inflater;
    private final int pageCount;
    /**
     * Package-private so that EmojiItemClickListener can reach it through its outer reference.
     */
    EmojiPageListener listener;

    public EmojiPagerAdapter(Context context, EmojiPageListener listener) {
        emojiIds = EmojiUtils.emojiCodePoints;
        inflater = LayoutInflater.from(context);
        // The literal 20.0 must match PAGE_SIZE. For example, 45 code points give ceil(2.25) = 3
        // pages, and an empty array gives 0 pages.
        pageCount = (int) Math.ceil(emojiIds.length / 20.0D);
        this.listener = listener;
    }

    public int getCount() {
        return pageCount;
    }

    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the GridView itself as the page key, so an identity check is
        // enough.
        return view == obj;
    }

    /**
     * The ViewPager removes the grid again through destroyItem.
     */
    public Object instantiateItem(ViewGroup viewgroup, int i) {
        GridView gridview = (GridView) inflater.inflate(R.layout.chat_emoji_page, viewgroup, false);
        gridview.setOnItemClickListener(new EmojiItemClickListener(this));
        gridview.setAdapter(new EmojiGridAdapter(i));
        viewgroup.addView(gridview);
        return gridview;
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView((View) obj);
    }

    private class EmojiGridAdapter extends BaseAdapter {
        private int count;
        private final int offset;

        public int getCount() {
            return count;
        }

        public Object getItem(int i) {
            // Only the last index, count - 1, yields null. With count 21, indices 0..19 read
            // emojiIds[offset + i] and index 20 is the backspace cell.
            if (i + 1 < count) {
                return Integer.valueOf(emojiIds[offset + i]);
            } else {
                return null;
            }
        }

        public long getItemId(int i) {
            return (long) i;
        }

        public View getView(int i, View view, ViewGroup viewgroup) {
            View inflate;
            boolean isNull = view == null;
            inflate = view;
            if (isNull) {
                inflate = inflater.inflate(R.layout.chat_emoji_item, viewgroup, false);
            }

            Integer emojiId = ((Integer) getItem(i));
            ((ImageView) inflate).setImageResource(emojiId == null ? R.drawable.chat_icon_backspace : EmojiUtils.getEmojiResId(emojiId));
            return inflate;
        }

        public EmojiGridAdapter(int i) {
            // For page 2 of 45 code points, offset is 40 and count is 5, which becomes 6 after the
            // increment. A full page ends at 21.
            offset = i * PAGE_SIZE;
            count = emojiIds.length - offset;
            if (count > PAGE_SIZE) {
                count = PAGE_SIZE;
            }
            // the last cell of each page is the backspace key
            count++;
        }
    }

    public interface EmojiPageListener {
        public void onBackspace();

        public void onEmojiSelected(int emojiId);
    }
}
