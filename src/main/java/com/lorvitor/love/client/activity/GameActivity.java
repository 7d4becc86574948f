/*
 * In onCreate it fetches the user's game card amount once and writes it into the text view.
 */
package com.lorvitor.love.client.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvitor.love.R;
import com.lorvitor.love.rest.ApiCallback;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.UserService;

import java.util.Map;

import retrofit.client.Response;

/**
 * 小游戏: shows how many game cards the user holds.
 */
public class GameActivity extends BaseActivity {

    private final UserService userApi = ServiceFactory.createService(UserService.class);

    private TextView cardCountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        setTitle(R.string.game_title);
        cardCountView = (TextView) findViewById(R.id.game_card_count);

        userApi.getGameCardAmount(new ApiCallback<Map>(this) {
            @Override
            protected void onResponse(Map map, Response response) {
                // The amount arrives as a Double, so 3.0 is shown as "3"; a missing key makes the
                // unboxing throw NullPointerException.
                cardCountView.setText(String.valueOf(((Double) map.get("gameCardAmount")).intValue()));
            }
        });
    }
}
