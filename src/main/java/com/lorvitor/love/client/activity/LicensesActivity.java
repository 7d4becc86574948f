package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;

import com.lorvitor.love.R;

/**
 * The user agreement and the privacy policy. Agreeing returns RESULT_OK, which checks the
 * agreement box of QuickLoginActivity.
 */
public class LicensesActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licenses);
        findViewById(R.id.licenses_agree).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
