/*
 * Selecting a child row marks that position in themeAdapter and collapses group 0. It returns true
 * so the list treats the click as consumed and does no default handling.
 */
package com.lorvitor.love.client.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 子节点被点击监听
 *
 */
class RecentContactsChildClickListener implements ExpandableListView.OnChildClickListener {

    final RewardCreateActivity createActivity;

    RecentContactsChildClickListener(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {
        createActivity.themeAdapter.selectTheme(childPosition);
        createActivity.themeList.collapseGroup(0);
        return true;
    }

}
