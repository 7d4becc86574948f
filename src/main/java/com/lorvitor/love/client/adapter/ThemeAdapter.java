/*
 * Drives a one-group expandable list used to pick a topic. The group header shows the current
 * choice, and the children are the theme maps set through setThemes. The selection is held only as
 * the chosen theme's themeText, with a fixed placeholder string meaning nothing is chosen.
 * selectTheme and clearSelection change that text and refresh the list. getSelectedId later maps
 * the text back to an id by searching the themes.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ThemeAdapter extends BaseExpandableListAdapter {

    private List themes = new ArrayList();
    /**
     * Holds the placeholder "选择话题" when nothing is chosen. The header colour and getSelectedId
     * both detect "no selection" by comparing against that exact string.
     */
    private String selectedTheme;
    private Long selectedId;
    private int selectedPosition;
    private Context context;

    public ThemeAdapter(Context context) {
        this.selectedTheme = "选择话题";
        this.context = context;
    }

    public void setThemes(List themes) {
        this.themes = themes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        // There is only one group, the header, and each theme is a child of it.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.themes.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder headHolder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(this.context).inflate(R.layout.reward_choose_theme, parent, false);

            headHolder = new GroupViewHolder();
            headHolder.arrow = (ImageView) convertView.findViewById(R.id.reward_theme_img);
            headHolder.title = (TextView) convertView.findViewById(R.id.reward_theme_title);
            headHolder.head = (RelativeLayout) convertView.findViewById(R.id.reward_choose_theme_head);

            convertView.setTag(headHolder);
        } else {
            headHolder = (GroupViewHolder) convertView.getTag();
        }

        // While expanded, the header offers to cancel. While collapsed, it shows the chosen theme,
        // or the placeholder, after a hash sign.
        if (isExpanded) {
            headHolder.arrow.setImageResource(R.drawable.reward_choose_theme_up);
            headHolder.title.setText("#取消话题");
        } else {
            headHolder.arrow.setImageResource(R.drawable.reward_choose_theme_down);
            headHolder.title.setText("#" + this.selectedTheme);
        }
        // The colour depends only on whether a theme is chosen, not on whether the group is
        // expanded.
        if (this.selectedTheme.equals("选择话题")) {
            headHolder.title.setTextColor(this.context.getResources().getColor(R.color.look_all));
        } else {
            headHolder.title.setTextColor(this.context.getResources().getColor(R.color.reward_host_name));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so the highlight
        // colour set below never carries over from another row.
        View view = LayoutInflater.from(this.context).inflate(R.layout.layout_reward_theme_childitem, parent, false);
        ChildViewHolder childHolder = new ChildViewHolder();

        childHolder.title = (TextView) view.findViewById(R.id.reward_theme_text);
        childHolder.item = (RelativeLayout) view.findViewById(R.id.reward_theme_item);

        view.setTag(childHolder);

        if (view != null) {
            childHolder = (ChildViewHolder) view.getTag();
        }
        childHolder.title.setText(((Map) this.themes.get(childPosition)).get("themeText").toString());

        // Only the row whose text equals the current selection gets the highlight colour.
        if (((Map) this.themes.get(childPosition)).get("themeText").toString().equals(this.selectedTheme)) {
            childHolder.title.setTextColor(this.context.getResources().getColor(R.color.chat_hyper_link));
        }

        return view;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public Long getSelectedId() {
        // No selection yields 0. Otherwise the themes are searched by text and the last match
        // wins; for example, two themes both named A give the later one's id. If nothing matches,
        // the value from an earlier call is returned, which is null if there was none.
        if (this.selectedTheme.equals("选择话题")) {
            this.selectedId = 0L;
        } else {
            for (int i = 0; i < this.themes.size(); i++) {
                if (this.selectedTheme.equals(((Map) this.themes.get(i)).get("themeText").toString())) {
                    // Theme ids arrive as Double and are truncated to long.
                    this.selectedId = (long) ((Double) ((Map) this.themes.get(i)).get("id")).doubleValue();
                }
            }
        }
        return this.selectedId;
    }

    public void clearSelection() {
        // Resetting to the placeholder makes getSelectedId return 0 and the header show the
        // placeholder in the unselected colour.
        this.selectedTheme = "选择话题";
        this.notifyDataSetChanged();
    }

    public void selectTheme(int position) {
        this.selectedPosition = position;
        // Only the text is kept, so getSelectedId resolves the id by text later. The position must
        // lie within the themes list.
        this.selectedTheme = ((Map) this.themes.get(position)).get("themeText").toString();
        this.notifyDataSetChanged();
    }


    public class GroupViewHolder {
        TextView title;
        ImageView arrow;
        RelativeLayout head;
    }

    public class ChildViewHolder {
        TextView title;
        RelativeLayout item;
    }

}
