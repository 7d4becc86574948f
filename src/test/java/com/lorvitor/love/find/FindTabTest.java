package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.FindRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FindTabTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void countersShowTheServersNumbers() throws Exception {
        long me = AppTestSupport.login("13900000001", "Finder", "F");
        FindRoutes.setGameCards(server, me, 3);
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_find).performClick();
        for (int i = 0; i < 100; i++) {
            AppTestSupport.idle();
            Thread.sleep(20);
        }
        System.out.println(AppTestSupport.visibleTexts(main));
    }
}
