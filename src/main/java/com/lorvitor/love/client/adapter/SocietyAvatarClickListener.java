/*
 * Opens the personal home page for a post's author, passing the user id as the "userId" extra. The
 * user map is captured at bind time, not looked up again at click time.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.PersonalHomePageActivity;

import java.util.Map;

class SocietyAvatarClickListener implements View.OnClickListener {
    final SocietyListAdapter2 adapter;
    final Map user;

    SocietyAvatarClickListener(SocietyListAdapter2 adapter, Map user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, PersonalHomePageActivity.class);
        // The id is held as a Double in the parsed map and converted to long for the extra.
        long userId = ((Double) user.get("userId")).longValue();
        intent.putExtra("userId", userId);
        adapter.context.startActivity(intent);
    }
}
