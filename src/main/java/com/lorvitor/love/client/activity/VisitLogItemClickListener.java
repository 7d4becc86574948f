/*
 * Opens the personal home page of the user behind a tapped visit-log row.
 */
package com.lorvitor.love.client.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvitor.love.entity.VisitRecord;

class VisitLogItemClickListener implements AdapterView.OnItemClickListener {
  final VisitLogActivity activity;

  VisitLogItemClickListener(VisitLogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // getItemAtPosition reads through the list's adapter, so every item in it must be a
    // VisitRecord for this cast to hold.
    VisitRecord record = (VisitRecord) parent.getItemAtPosition(position);

    // Only the record's userId is passed to the home page screen.
    Intent intent = new Intent(activity.getApplicationContext(), PersonalHomePageActivity.class);
    intent.putExtra("userId", record.userId);
    activity.startActivity(intent);
  }
}
