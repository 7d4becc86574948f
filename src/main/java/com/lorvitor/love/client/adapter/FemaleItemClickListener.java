/*
 * On a row tap, reads the userId of the tapped record, stores it on the adapter, and opens
 * PersonalHomePageActivity with it.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class FemaleItemClickListener implements View.OnClickListener {
    final FemaleEncounterAdapter outer;
    final int position;

    FemaleItemClickListener(FemaleEncounterAdapter femaleencounteradapter, int i) {
        outer = femaleencounteradapter;
        position = i;

    }

    @Override
    public void onClick(View view) {
        // userId must be a Double in the map and is narrowed to long. For example, 1024.0 becomes
        // 1024L.
        outer.selectedUserId = ((Double) ((Map) outer.items.get(position)).get("userId")).longValue();
        Intent intent = new Intent(outer.context, PersonalHomePageActivity.class);
        intent.putExtra("userId", (outer.selectedUserId));

        // Starts the activity from the adapter's context.
        outer.context.startActivity(intent);
    }
}
