/*
 * On a tap of a group header it calls switchMode(4) and, if group 0 is expanded, clears the theme
 * selection.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 父节点被点击监听
 *
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {

    final RewardCreateActivity createActivity;

    GroupClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        createActivity.switchMode(4);
        if(parent.isGroupExpanded(0)) {
            createActivity.themeAdapter.clearSelection();
        }
        // Returning false leaves the click unconsumed, so the list still expands or collapses the
        // group itself.
        return false;
    }

}
