/*
 * Robolectric tests of the daily sign-in, both on its own screen and in the dialog that the Me tab
 * shows. The first test holds the server's lock while launching, so it sees the screen before any
 * status arrives. It then signs in and checks the gold both on the server and in the local
 * UserDao. The second test opens two main screens in turn: the first one's dialog signs in, and
 * the second one's dialog is made and filled but not shown.
 */
package com.lorvitor.love.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.SignInActivity;
import com.lorvitor.love.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** 签到: signing in for the day. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    @Test
    public void signingInForTheDayGivesItsGoldAndShowsTheDaySigned() throws Exception {
        long me = AppTestSupport.login("13900000201", "Signer", "F");
        SignInActivity activity;
        synchronized (server) { // the server answers no status meanwhile
            activity = AppTestSupport.launch(SignInActivity.class, new Intent());
            // With the status held back, the button starts disabled; the block must close before
            // the wait below, because that wait needs the reply.
            assertFalse(activity.findViewById(R.id.sign_in_button).isEnabled());
        }
        // A click before the status reply arrives would find the button disabled.
        Find.awaitAnswer();
        activity.findViewById(R.id.sign_in_button).performClick();
        AppTestSupport.waitForText(activity, "+5");
        View day1 = activity.findViewById(R.id.sign_in_day1);
        assertEquals("钻石", AppTestSupport.textOf(day1, R.id.sign_in_name));
        assertEquals("已签到", AppTestSupport.textOf(activity.getWindow().getDecorView(), R.id.sign_in_signed));
        // Gold is 5 both on the server and in the locally stored user, so the reply also updated
        // UserDao.
        assertEquals(5L, ((Number) server.user(me).get("gold")).longValue());
        assertEquals(5, UserDao.getInstance().getUser(me).gold.intValue());

        // A second screen learns from the server that the day is signed: day 1 shows its +5, day 2
        // shows its label 第2天, and the button stays off.
        SignInActivity again = AppTestSupport.launch(SignInActivity.class, new Intent());
        AppTestSupport.waitForText(again, "已签到");
        assertEquals("+5", AppTestSupport.textOf(again.findViewById(R.id.sign_in_day1), R.id.sign_in_value));
        assertEquals("第2天", AppTestSupport.textOf(again.findViewById(R.id.sign_in_day2), R.id.sign_in_value));
        assertFalse(again.findViewById(R.id.sign_in_button).isEnabled());
    }

    @Test
    public void theMeTabOffersTodaysSignInOnce() throws Exception {
        long me = AppTestSupport.login("13900000202", "Signer", "M");
        Dialog dialog = openMeTabSignInDialog();
        AppTestSupport.waitFor(() -> dialog.getWindow().getDecorView().isShown());
        dialog.findViewById(R.id.find_layout_sign1).performClick();
        // Polls the first reward slot until it reads 5钻石, the sign-in's answer.
        AppTestSupport.waitFor(() -> "5钻石".equals(AppTestSupport.textOf(dialog.getWindow().getDecorView(), R.id.find_hint_rewardname1)));
        assertEquals("第一天", AppTestSupport.textOf(dialog.getWindow().getDecorView(), R.id.find_layout_rewardnum1));
        assertEquals(5L, ((Number) server.user(me).get("gold")).longValue());

        Dialog again = openMeTabSignInDialog();
        assertNotSame(dialog, again);
        AppTestSupport.waitFor(() -> "5钻石".equals(AppTestSupport.textOf(again.getWindow().getDecorView(), R.id.find_hint_rewardname1)));
        // Today is already signed, so the new dialog is filled but kept hidden.
        assertFalse(again.getWindow().getDecorView().isShown());
    }

    /** Opens the Me tab of a new main screen; returns the sign-in dialog that it made. */
    private static Dialog openMeTabSignInDialog() {
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        main.findViewById(R.id.main_tab_user).performClick();
        AppTestSupport.idle();
        Dialog made = null;
        // The loop keeps the last match, so while the first test's dialog is still listed the
        // newer one is returned; the result is null if no dialog has the sign-in slot.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.find_layout_sign1) != null) {
                made = dialog;
            }
        }
        return made;
    }
}
