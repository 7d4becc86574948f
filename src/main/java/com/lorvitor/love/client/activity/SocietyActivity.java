/*
 * Shows the details of one question and lets the user join it. onCreate binds the views first,
 * then loadQuestion reads "questionId" and "questionTitle" from the intent, sets the title and
 * requests the details from the user service. The join button posts the same id to focusSociety.
 * Both responses go to callback classes that are given this activity.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

public class SocietyActivity extends BaseActivity implements View.OnClickListener {

  TextView descriptionView;

  SimpleDraweeView iconView;

  TextView personNumberView;

  TextView joinButton;

  private long questionId;

  /**
   * The service client is created once per activity instance from the shared factory.
   */
  private UserService api = ServiceFactory.createService(UserService.class);

  @Override
  public void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    setContentView(R.layout.activity_society);
    initActionBar();
    loadQuestion();
  }

  /**
   * Looks views up by id, so it must run after setContentView; it also attaches the join click
   * listener.
   */
  private void initActionBar() {
    personNumberView = (TextView) findViewById(R.id.society_person_number);
    descriptionView = (TextView) findViewById(R.id.society_bg_description_content);
    iconView = (SimpleDraweeView) findViewById(R.id.society_bg_icon);
    joinButton = (TextView) findViewById(R.id.society_bg_button);
    joinButton.setOnClickListener(this);
  }

  private void loadQuestion() {
    Intent intent = getIntent();
    // A missing extra gives 0, which is still sent in both requests.
    questionId = intent.getLongExtra("questionId", 0L);
    setTitle(getIntent().getStringExtra("questionTitle"));
    api.getEncounterQuestionDetails(questionId,
        new SocietyDetailCallback(this, this, true));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.society_bg_button:
        api.focusSociety(questionId, new SocietyStatusCallback(this, this, true));
        break;
      default:
    }
  }
}
