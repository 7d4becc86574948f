/*
 * On a row tap, looks up the tapped record's userId, stores it on the adapter, and starts
 * PersonalHomePageActivity with it as the userId extra.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class MaleItemClickListener
        implements View.OnClickListener {
    final MaleEncounterAdapter outer;
    final int position;

    MaleItemClickListener(MaleEncounterAdapter maleencounteradapter, int i) {
        outer = maleencounteradapter;
        position = i;

    }

    @Override
    public void onClick(View view) {
        // The value must be a Double in the map and is narrowed to long before use.
        outer.selectedUserId = ((Double) ((Map) outer.items.get(position)).get("userId")).longValue();
        //userId记录的是选中用户的id;
        Intent intent = new Intent(outer.context, PersonalHomePageActivity.class);
        // Passed as a long extra, so the receiving activity must read it as a long.
        intent.putExtra("userId", (outer.selectedUserId));

        outer.context.startActivity(intent);


    }
}
