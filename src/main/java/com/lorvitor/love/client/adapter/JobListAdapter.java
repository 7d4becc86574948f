/*
 * Drives an expandable job picker: each group is a job category with an icon and a title, and its
 * children are the category's options plus one final free-text row. Options come from childrenMap,
 * keyed by 1-based group number, so group position p reads key p + 1. Selection state is shared
 * with ChildClickListener, ChildTouchListener and the inner text watcher through the fields
 * selectedValue, searchText and focusedChild. Each change that must show calls
 * notifyDataSetChanged, after which getChildView rebuilds the rows from that state. setSearchState
 * sets the search text and the selected group from outside.
 */
package com.lorvitor.love.client.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitor.love.R;

import java.util.List;
import java.util.Map;

public class JobListAdapter extends BaseExpandableListAdapter{
    private Context context;
    private List<Integer> groupIcons;
    private List<Integer> groupIds;
    private List<String> groupTitles;
    /**
     * Raw list values are turned into text with String.valueOf when they are shown or compared.
     */
    Map<Integer, List> childrenMap;
    public String searchText = null;
    public String selectedValue = null;
    /**
     * 1-based like the map keys; it stays 0 until setSearchState, and 0 matches no group.
     */
    private int selectedGroup;
    /**
     * -1 means no input box should take focus.
     */
    int focusedChild = -1;
    public int groupId;
    public JobListAdapter(
            Context context,
            List<Integer> groupIds,
            List<Integer> groupIcons,
            List<String> groupTitles,
            Map<Integer, List> childrenList) {
        this.context = context;
        this.groupIcons = groupIcons;
        this.groupIds = groupIds;
        this.groupTitles = groupTitles;
        this.childrenMap = childrenList;
    }

    @Override
    public int getGroupCount() {
        // groupIcons, groupIds and groupTitles are indexed together, so all of them must be at
        // least this long.
        return groupIcons.size();
    }

    // 每组末尾多出一项自定义输入
    @Override
    public int getChildrenCount(int groupPosition) {
        // Positions 0 to 12 map to keys 1 to 13, each with one extra child for the input row; e.g.
        // a list of 5 options gives 6 children. Any other position reports no children.
        switch (groupPosition) {
            case 0:
                return childrenMap.get(1).size() + 1;
            case 1:
                return childrenMap.get(2).size() + 1;
            case 2:
                return childrenMap.get(3).size() + 1;
            case 3:
                return childrenMap.get(4).size() + 1;
            case 4:
                return childrenMap.get(5).size() + 1;
            case 5:
                return childrenMap.get(6).size() + 1;
            case 6:
                return childrenMap.get(7).size() + 1;
            case 7:
                return childrenMap.get(8).size() + 1;
            case 8:
                return childrenMap.get(9).size() + 1;
            case 9:
                return childrenMap.get(10).size() + 1;
            case 10:
                return childrenMap.get(11).size() + 1;
            case 11:
                return childrenMap.get(12).size() + 1;
            case 12:
                return childrenMap.get(13).size() + 1;
            default:
                return 0;
        }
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
        GroupHolder groupHolder;

        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_job_groupitem, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.icon = (ImageView)convertView.findViewById(R.id.job_icon_group);
            groupHolder.title = (TextView)convertView.findViewById(R.id.job_text_group);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder)convertView.getTag();
        }

        groupHolder.icon.setImageResource(groupIcons.get(groupPosition));
        groupHolder.title.setText(groupTitles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each redraw builds
        // fresh views and listeners.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_job_childitem, parent, false);
        ChildHolder childHolder = new ChildHolder();
        childHolder.text = (TextView)convertView.findViewById(R.id.job_text_child);
        childHolder.checkBox = (CheckBox)convertView.findViewById(R.id.job_check_child);
        childHolder.container = (RelativeLayout)convertView.findViewById(R.id.job_item_child);
        childHolder.editText = (EditText)convertView.findViewById(R.id.job_edit_child);

        // 最后一项显示为自定义输入框
        if(isLastChild){
            childHolder.text.setVisibility(View.GONE);
            childHolder.checkBox.setVisibility(View.GONE);
            childHolder.editText.setVisibility(View.VISIBLE);
            // A new watcher is attached each time this row is built.
            childHolder.editText.addTextChangedListener(new ChildEditWatcher());
        } else {
            childHolder.text.setVisibility(View.VISIBLE);
            childHolder.checkBox.setVisibility(View.VISIBLE);
            childHolder.editText.setVisibility(View.GONE);
        }


        convertView.setTag(childHolder);
        childHolder = (ChildHolder)convertView.getTag();


        if (!isLastChild){
            childHolder.text.setText(String.valueOf(childrenMap.get(groupPosition + 1).get(childPosition)));

            // With no selected value, the checkboxes keep their inflated state.
            if(selectedValue != null){
                 if(String.valueOf(childrenMap.get(groupPosition + 1).get(childPosition)).equals(selectedValue)){
                     childHolder.checkBox.setChecked(true);
                 } else {
                     childHolder.checkBox.setChecked(false);
                 }
            }
        }


        // 判断当前分组是否是选中的分组

        if(selectedGroup == (groupPosition + 1) && !isLastChild) {
            // For the selected group, an option equal to searchText is checked; searchText must
            // not be null here, or equals throws.
            if(searchText.equals(childrenMap.get(selectedGroup).get(childPosition))){
                childHolder.checkBox.setChecked(true);
            }

        } else if (selectedGroup == (groupPosition + 1) && isLastChild) {
            // The input box shows searchText only when it is not one of the group's options; e.g.
            // a typed Chef that is listed shows through its checkbox instead.
            if(!childrenMap.get(selectedGroup).contains(searchText)){
                childHolder.editText.setText(searchText);
            }
        }


        // Focus is cleared and the cursor moved to the end of the text before focus is restored to
        // the last touched row.
        childHolder.editText.clearFocus();
        childHolder.editText.setSelection(childHolder.editText.getText().length());

        // focusedChild is compared by child position alone, in any group.
        if(focusedChild != -1 && focusedChild == childPosition){
            childHolder.editText.requestFocus();
        }

        // Listeners are created on each bind and capture this row's positions.
        childHolder.container.setOnClickListener(new ChildClickListener(this, isLastChild, groupPosition, childPosition));
        childHolder.editText.setOnTouchListener(new ChildTouchListener(this, childPosition));
        return convertView;
    }

    class ChildEditWatcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString();
            // 只保留字母、数字、汉字、空格和斜杠，合并连续的分隔符并去掉首尾的分隔符
            String output = input.replaceAll("[^a-zA-Z0-9\u4E00-\u9FA5 /]|(?<=[ /])[ /]++|^[ /]++|[ /]++$", "");
            // Only searchText takes the cleaned value; the field keeps what was typed, and no
            // redraw is triggered. E.g. '  a//b!' gives 'a/b'.
            searchText = output;
        }


    }


    public class GroupHolder{
        ImageView icon;
        TextView title;
    }

    public class ChildHolder{
        TextView text;
        CheckBox checkBox;
        RelativeLayout container;
        EditText editText;
    }

    /**
     * Sets the text that getChildView matches against and the 1-based group it applies to, then
     * redraws.
     */
    public void setSearchState(String searchText, int selectedGroup){
        this.searchText = searchText;
        this.selectedGroup = selectedGroup;
        this.notifyDataSetChanged();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // Records the id of the most recently expanded group in the public groupId.
        groupId  = groupIds.get(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
