package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.HashMap;
import java.util.Map;

/**
 * Renames the title of the protector given by the "userId" extra.
 */
public class MyProtecterUpdataNameActivity extends BaseActivity {
    private final UserService api = ServiceFactory.createService(UserService.class);
    private EditText nameEdit;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myprotecterupdataname);
        userId = getIntent().getLongExtra("userId", 0);
        nameEdit = (EditText) findViewById(R.id.myprotecter_updataname_edit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.updatenickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.updatenickname_save) {
            Map<String, Object> params = new HashMap<>();
            params.put("protectName", nameEdit.getText().toString());
            api.updateProtectName(userId, params, new UpdateNameCallback(this, this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
