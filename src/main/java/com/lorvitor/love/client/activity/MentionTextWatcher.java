/*
 * Tracks @-mentions in the reward text. Deletions prune mentioned users whose "@nickname" is gone
 * from the editor, and an empty editor clears the lists. Typing "@" removes that character and
 * opens RewardRecentContactsActivity for a result with request code 4. mentionedIds and
 * mentionedIdStrings are kept in step, holding each user id as a Long and as a String.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;

import java.util.ArrayList;

/**
 * @ 监听器
 *
 */
class MentionTextWatcher implements TextWatcher {

    final RewardCreateActivity createActivity;

    MentionTextWatcher(RewardCreateActivity activity) {
        createActivity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // previousText holds the text before the change and currentText the text after it, so a
        // shorter currentText means a deletion.
        createActivity.previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Both mention lists are cleared only when the text is empty, the editor reports no
        // inserted strings, and no @ insertion is in progress.
        if (s.length() == 0) {
            if(createActivity.contentEdit.getAllReturnStringList().isEmpty() == true) {
                if(createActivity.insertingAt == false) {
                    createActivity.mentionedIds.clear();
                    createActivity.mentionedIdStrings.clear();
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        createActivity.currentText = s.toString();
        // start and end bracket the single character just before the cursor. For example, "hi@"
        // with the cursor at 3 gives substring(2, 3) = "@", and start >= 0 guards a cursor at
        // position 0.
        int start = createActivity.contentEdit.getSelectionStart() - 1;
        int end = createActivity.contentEdit.getSelectionStart();
        if (createActivity.currentText.length() < createActivity.previousText.length()) {
            // The walk runs from the last index down, so removing an id does not shift the entries
            // still to be visited.
            for (int i = createActivity.mentionedIds.size() - 1; i >= 0; i--) {
                User mentionedUser = UserDao.getInstance().getUser((Long) createActivity.mentionedIds.get(i));
                if(!createActivity.contentEdit.getAllReturnStringList().contains("@" + mentionedUser.nickname)) {
                    createActivity.mentionedIds.remove(mentionedUser.userId);
                    createActivity.mentionedIdStrings.remove(String.valueOf(mentionedUser.userId));
                }
            }
        }
        if (s.length() > 0 && !createActivity.insertingAt && start >= 0 && s.toString().substring(start, end).equals("@")) {
            createActivity.contentEdit.getText().delete(createActivity.contentEdit.getSelectionStart() - 1, createActivity.contentEdit.getSelectionStart());
            createActivity.pendingRequestCode = 4;
            Intent intent = new Intent(createActivity, RewardRecentContactsActivity.class);
            intent.putStringArrayListExtra("userList", (ArrayList) createActivity.mentionedIdStrings);
            createActivity.startActivityForResult(intent, 4);
        }
    }

}
