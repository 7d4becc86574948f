/*
 * Turns a raw list of user maps into User objects on a background thread. It sets each user's
 * follow and block flags from the owner's listKey and passes the parsed list to the dataCache
 * method for that key. Back on the UI thread, it asks the owning ContactActivity to refresh the
 * titles for that key, if the reference still yields an activity.
 */
package com.lorvitor.love.client.activity;

import android.os.AsyncTask;

import com.lorvitor.love.entity.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The async task to parse a list of contacts. */
class ContactListParseTask extends AsyncTask<Object, Void, Void> {
    /**
     * Shared with the UI side: listKey picks the flags and the cache method, dataCache receives
     * the parsed users and activityRef yields the screen to refresh.
     */
    final ContactActivity.ListCallback owner;

    ContactListParseTask(ContactActivity.ListCallback owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(Object... arguments) {
        // arguments[0] must be the raw list of maps; a null list skips parsing and cache
        // pruning, but titles are still refreshed.
        List<Map> users = (List<Map>) arguments[0];

        if (users != null) {
            // Parse the users in the list.
            List<User> list = new ArrayList<User>(users.size());
            for (Map obj : users) {
                User user = new User();
                // Numbers must arrive as Double and are narrowed, for example 1.23E5 becomes
                // 123000; every key except friendship must be present, or this loop throws.
                user.userId = ((Double) obj.get("userId")).longValue();
                user.nickname = obj.get("nickname").toString();
                user.avatarUrl = obj.get("avatarUrl").toString();
                user.sex = obj.get("sex").toString();
                // birthdate is read as milliseconds since the epoch.
                user.birthdate = new Date(((Double) obj.get("birthdate")).longValue());
                user.signature = obj.get("signature").toString();
                user.wealth = ((Double) obj.get("wealth")).intValue();
                user.charm = ((Double) obj.get("charm")).intValue();

                // friendship is optional; without it the field keeps the User default.
                if (obj.containsKey("friendship")) {
                    user.friendship = ((Double) obj.get("friendship")).intValue();
                }

                // friendList sets both follow flags, focusList sets only hasFocus, fansList only
                // focusMe and blackList only hasBlack; any other key leaves the User defaults.
                switch (owner.listKey) {
                    case "friendList":
                        user.hasFocus = true;
                        user.focusMe = true;
                        user.hasBlack = false;
                        break;

                    case "focusList":
                        user.hasFocus = true;
                        user.focusMe = false;
                        user.hasBlack = false;
                        break;

                    case "fansList":
                        user.hasFocus = false;
                        user.focusMe = true;
                        user.hasBlack = false;
                        break;

                    case "blackList":
                        user.hasFocus = false;
                        user.focusMe = false;
                        user.hasBlack = true;
                        break;
                }

                list.add(user);
            }

            // An unknown listKey calls no cache method.
            switch (owner.listKey) {
                case "friendList":
                    owner.dataCache.clearFriendsExcept(list);
                    break;

                case "focusList":
                    owner.dataCache.clearFollowingExcept(list);
                    break;

                case "fansList":
                    owner.dataCache.clearFollowersExcept(list);
                    break;

                case "blackList":
                    owner.dataCache.clearBlacklistExcept(list);
                    break;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void nothing) {
        // Execute the action in UI thread.
        ContactActivity activity = owner.activityRef.get();
        // Skips the refresh when the screen is gone, so a finished activity is not touched.
        if (activity != null)
            activity.refreshTitles(owner.listKey);
    }
}
