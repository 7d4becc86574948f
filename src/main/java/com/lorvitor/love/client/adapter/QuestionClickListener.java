/*
 * Opens one of two screens for a question: the card-saving screen when no answer Map was given,
 * and the answer list otherwise. In both cases it passes the question's id and text.
 */
package com.lorvitor.love.client.adapter;

import android.content.Intent;
import android.view.View;

import com.lorvitor.love.client.activity.NewEncounterAnswerListActivity;
import com.lorvitor.love.client.activity.SaveCardActivity;

import java.util.Map;

class QuestionClickListener implements View.OnClickListener {

    final Map answer;
    final Map question;
    final EncounterAdapter owner;

    QuestionClickListener(EncounterAdapter owner, Map answer, Map question) {
        this.owner = owner;
        this.answer = answer;
        this.question = question;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A null answer is the only thing that selects the save screen.
        if (answer == null) {
            intent = new Intent(owner.context, SaveCardActivity.class);
        } else {
            intent = new Intent(owner.context, NewEncounterAnswerListActivity.class);
        }
        // The id must be a Double in the map; longValue truncates it, so 42.0 becomes 42L.
        intent.putExtra("questionId", ((Double) question.get("id")).longValue());
        intent.putExtra("questionTitle", question.get("text").toString());
        owner.context.startActivity(intent);
    }
}
