package com.lorvitor.love.client.activity;

/**
 * Login with phone number and password.
 */
public class LoginActivity extends BaseActivity {
}
