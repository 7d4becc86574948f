/*
 * Edits the Alipay account and real name used for withdrawals. Both fields are prefilled from
 * AppPreferences2, and the save button stores them back and closes the screen, but only when both
 * are non-empty after trimming.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.util.AppPreferences2;
import com.lorvitor.love.util.CommonUtils;

/**
 * The Alipay account and real name that prize money is withdrawn to.
 */
public class AlipayInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alipay_info);
        setTitle(R.string.alipay_info_title);

        accountInput = (EditText) findViewById(R.id.alipay_account_et);
        nameInput = (EditText) findViewById(R.id.alipay_name_et);
        accountInput.setText(AppPreferences2.getAlipayAccount());
        nameInput.setText(AppPreferences2.getAlipayName());
        findViewById(R.id.alipay_save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String account = accountInput.getText().toString().trim();
        String name = nameInput.getText().toString().trim();
        // Whitespace-only input counts as empty: "  " trims to length 0, so the toast shows,
        // nothing is stored and the screen stays open.
        if (account.length() == 0 || name.length() == 0) {
            CommonUtils.showToastRes(R.string.alipay_info_empty, false);
            return;
        }
        // Account and name are stored trimmed in one call, and only then does finish() close the
        // screen.
        AppPreferences2.setAlipayAccount(account, name);
        finish();
    }
}
