/*
 * Handles a tap on a hobby row by asking the hosting activity to remove the hobby if its checkbox
 * is checked, and to add it otherwise.
 */
package com.lorvitor.love.client.adapter;

import android.view.View;

class HobbyCheckClickListener  implements View.OnClickListener {

    final HobbiesAdapter adapter;
    final HobbiesAdapter.HobbyHolder holder;
    final int position;

    HobbyCheckClickListener(HobbiesAdapter adapter, HobbiesAdapter.HobbyHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The choice depends on the checkbox's current state, which this listener does not change
        // itself.
        if(holder.checkBox.isChecked()){
            adapter.activity.removeHobby(adapter.hobbies[position]);
        }else{
            adapter.activity.addHobby(adapter.hobbies[position]);
        }
    }
}
