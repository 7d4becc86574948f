package com.lorvitor.love.client.activity;

/**
 * The user agreement and the privacy policy.
 */
public class LicensesActivity extends BaseActivity {
}
