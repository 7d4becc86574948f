/*
 * Click listener for the relation list. The tapped position is resolved to a user through the
 * activity's adapter, and that user's id goes to PersonalHomePageActivity.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the home page of the tapped user.
 */
class RelationItemClickListener implements AdapterView.OnItemClickListener {
    final RelationListActivity activity;

    RelationItemClickListener(RelationListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, PersonalHomePageActivity.class);
        // The adapter is read at tap time, so the position matches whatever list it shows then,
        // such as the single searched user.
        intent.putExtra(PersonalHomePageActivity.USER_ID_KEY, activity.adapter.getUser(position).userId.longValue());
        activity.startActivity(intent);
    }
}
