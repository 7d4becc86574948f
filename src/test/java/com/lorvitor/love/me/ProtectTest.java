package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.GuardNumberActivity;
import com.lorvitor.love.client.activity.MyProtecterActivity;
import com.lorvitor.love.client.activity.MyProtecterUpdataNameActivity;
import com.lorvitor.love.client.view.GuardVerticalProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.MeRoutes;
import standin.StandInServer;

/**
 * Protectors: who protects the user and whom the user protects, their titles, and the protect
 * value a user gathers for another.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectTest {
    /**
     * The logged-in user, so every screen reads from this user's point of view.
     */
    private StandInServer server;
    private long me;
    /**
     * Registered on the server only; the app session stays with me because login runs afterwards.
     */
    private long other;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        other = server.addUser(Ui.mobile(), "secret1", "小红", "F");
        me = AppTestSupport.login(Ui.mobile(), "小明", "M");
    }

    @Test
    public void protectorsAreListedAndRenamed() throws Exception {
        // The first user protects the second, so here 小红 becomes one of my protectors and shows on
        // the default tab.
        MeRoutes.protect(server, other, me);
        MyProtecterActivity protectors = AppTestSupport.launch(MyProtecterActivity.class, new Intent());
        // The 守护者 header appears only once the list reply has been rendered, so the name check
        // after it cannot race the load.
        AppTestSupport.waitFor(() -> AppTestSupport.visibleTexts(protectors).contains("守护者"), () -> AppTestSupport.visibleTexts(protectors));
        assertTrue(AppTestSupport.visibleTexts(protectors).contains("小红"));

        ListView list = (ListView) protectors.findViewById(R.id.myprotecter_listview);
        // A Robolectric ListView has no child rows until they are populated, so getChildAt(0)
        // would be null without this.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.mp_displayfans_protect_sign).performClick();
        // The sign tap starts the rename screen for a result; Robolectric only records the intent,
        // so the test launches that screen itself.
        Intent rename = shadowOf(protectors).getNextStartedActivityForResult().intent;
        MyProtecterUpdataNameActivity editor = AppTestSupport.launch(MyProtecterUpdataNameActivity.class, rename);
        ((EditText) editor.findViewById(R.id.myprotecter_updataname_edit)).setText("骑士");
        Ui.menu(editor, R.id.updatenickname_save);
        AppTestSupport.waitFor(editor::isFinishing);
        assertEquals("称号修改成功", AppTestSupport.lastToastText());
        // Checks that the server stored the new title for this protector pair, not just that the
        // toast appeared.
        assertEquals("骑士", MeRoutes.protectName(server, other, me));
        // Sending RESULT_OK back to the list screen makes it reload, which is why the new title 骑士
        // then shows in the row.
        shadowOf(protectors).receiveResult(rename, Activity.RESULT_OK, new Intent());
        AppTestSupport.waitForText(protectors, "骑士");

        protectors.findViewById(R.id.myprotecter_tab_my_protect).performClick();
        AppTestSupport.waitForText(protectors, "  还没有守护任何人哦！\n\n找到你想守护的TA，去守护吧！");
    }

    @Test
    public void usersProtectedByMeHaveNoTitle() throws Exception {
        MeRoutes.protect(server, me, other);
        MyProtecterActivity protectors = AppTestSupport.launch(MyProtecterActivity.class, new Intent());
        AppTestSupport.waitForText(protectors, "没人守护？去试试守护别人吧~");
        protectors.findViewById(R.id.myprotecter_tab_my_protect).performClick();
        AppTestSupport.waitForText(protectors, "小红");
        assertFalse(protectors.findViewById(R.id.mp_displayfans_protect_sign).isShown());
    }

    @Test
    public void aTapOnTheHeartGathersProtectValueOnce() throws Exception {
        Intent intent = new Intent().putExtra("userId", other);
        // Built through a controller rather than launched, so the same activity instance is
        // clicked twice below.
        ActivityController<GuardNumberActivity> guard = Robolectric.buildActivity(GuardNumberActivity.class, intent).setup();
        TextView progress = (TextView) guard.get().findViewById(R.id.guprogresstv);
        // Starting from 0 makes the progress text equal to whatever the first tap gathers.
        AppTestSupport.waitFor(() -> "0".equals(progress.getText().toString()));
        guard.get().findViewById(R.id.guard_red_heart).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.guard_red_click_num) != null);
        String gained = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.guard_red_click_num)).getText().toString();
        // The progress text must match the number shown in the tap dialog.
        assertEquals(gained, progress.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.guard_sure_bt).performClick();
        // The second tap should gather nothing; the sleep gives any request it sent time to reach
        // the server before the screen is reopened.
        guard.get().findViewById(R.id.guard_red_heart).performClick();
        Thread.sleep(200);

        GuardNumberActivity again = AppTestSupport.launch(GuardNumberActivity.class, intent);
        TextView saved = (TextView) again.findViewById(R.id.guprogresstv);
        // A fresh screen reads the stored value, so equality with the first gain shows the second
        // tap added nothing.
        AppTestSupport.waitFor(() -> gained.equals(saved.getText().toString()));
        // The bar's progress is the same number as the text, parsed as an int.
        assertEquals(Integer.parseInt(gained), ((GuardVerticalProgressBar) again.findViewById(R.id.guard_pb)).getProgress());
    }
}
