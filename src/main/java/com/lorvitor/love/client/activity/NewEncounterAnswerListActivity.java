package com.lorvitor.love.client.activity;

import android.os.Bundle;

import com.lorvitor.love.R;

/**
 * The answers to one question, from the "questionId" and "questionTitle" extras.
 */
public class NewEncounterAnswerListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_encounter_answer_list);
        String questionTitle = getIntent().getStringExtra("questionTitle");
        setTitle(questionTitle);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.newencounter_answer_container, EncounterAnswerFragment.newInstance(
                            null, getIntent().getLongExtra("questionId", 0L), questionTitle))
                    .commit();
        }
    }
}
