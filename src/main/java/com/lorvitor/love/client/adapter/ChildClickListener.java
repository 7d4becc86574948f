/*
 * Handles a tap on a job option row: it records that option as the adapter's chosen value, clears
 * the search text, then redraws so the checkboxes follow the choice.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class ChildClickListener implements View.OnClickListener {
    final JobListAdapter adapter;
    final boolean isLastChild;
    final int groupPosition;
    final int childPosition;

    ChildClickListener(JobListAdapter adapter, boolean isLastChild, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.isLastChild = isLastChild;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        if(!isLastChild){
            // Map keys are 1-based group numbers, so group position 0 reads key 1.
            adapter.selectedValue = String.valueOf(adapter.childrenMap.get(groupPosition + 1).get(childPosition));
            adapter.searchText = "";
            adapter.notifyDataSetChanged();
        }
    }
}
