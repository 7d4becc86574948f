package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.lorvitor.love.R;
import com.lorvitor.love.util.AppPreferences;
import com.lorvitor.love.util.PushUtils;

/**
 * Message notice settings: push on or off, and the sound, vibration and quiet mode of chat
 * notices. Each box writes its setting as soon as it is toggled.
 */
public class MessagePushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messagepush);
        bind(R.id.messagepush_push, PushUtils.pushAgent.isEnabled());
        bind(R.id.messagepush_sound, AppPreferences.isSoundEnabled());
        bind(R.id.messagepush_vibration, AppPreferences.isVibrationEnabled());
        bind(R.id.messagepush_quiet, AppPreferences.isQuietMode());
    }

    private void bind(int id, boolean checked) {
        CheckBox box = (CheckBox) findViewById(id);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (button.getId()) {
            case R.id.messagepush_push:
                if (checked) {
                    PushUtils.pushAgent.enable();
                } else {
                    PushUtils.pushAgent.disable();
                }
                break;
            case R.id.messagepush_sound:
                AppPreferences.setSoundEnabled(checked);
                break;
            case R.id.messagepush_vibration:
                AppPreferences.setVibrationEnabled(checked);
                break;
            case R.id.messagepush_quiet:
                AppPreferences.setQuietMode(checked);
                break;
            default:
                break;
        }
    }
}
