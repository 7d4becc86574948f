/*
 * Edits each profile field through its editor screen and checks both the profile screen and the
 * server record: setUp logs a user in and builds the profile screen with a controller. edit clicks
 * a row and returns the editor it opened; save clicks the editor's save menu item, waits for it to
 * finish, pauses and resumes the profile screen so it reads the profile again, and returns the
 * row's text. Each test sets the editor's widgets, compares save's text and then reads the same
 * field from server.user. The nickname test also opens the profile from the Me tab and checks that
 * the tab shows the new name.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.BodyIndexActivity;
import com.lorvitor.love.client.activity.HobbiesActivity;
import com.lorvitor.love.client.activity.MainActivity;
import com.lorvitor.love.client.activity.ResidenceActivity;
import com.lorvitor.love.client.activity.UpdateBirthdateActivity;
import com.lorvitor.love.client.activity.UpdateNicknameActivity;
import com.lorvitor.love.client.activity.UpdateSignActivity;
import com.lorvitor.love.client.activity.UpdateUserInfoActivity;

import net.simonvt.datepicker.DatePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import standin.StandInServer;

/**
 * Editing the profile from the Me tab: each field goes to the server through updateUser.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    private StandInServer server;
    private long me;
    /**
     * Kept as a controller, not an activity, so save can pause and resume it to refresh the rows.
     */
    private ActivityController<UpdateUserInfoActivity> info;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
        me = AppTestSupport.login(Ui.mobile(), "小明", "M");
        info = Robolectric.buildActivity(UpdateUserInfoActivity.class, new Intent()).setup();
    }

    /** Opens the editor of a row of the profile screen. */
    private <T extends android.app.Activity> T edit(int rowId, Class<T> editor) throws Exception {
        info.get().findViewById(rowId).performClick();
        return AppTestSupport.openNextScreen(editor);
    }

    /** Saves, waits until the editor closes, and shows the profile screen again. */
    private String save(android.app.Activity editor, int menuId, int infoTextId) throws Exception {
        Ui.menu(editor, menuId);
        AppTestSupport.waitFor(editor::isFinishing);
        // Pausing and resuming makes the profile screen show the value the editor just saved.
        info.pause().resume();
        return ((TextView) info.get().findViewById(infoTextId)).getText().toString();
    }

    @Test
    public void newNicknameShowsOnTheMeTab() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        main.get().findViewById(R.id.main_tab_user).performClick();
        AppTestSupport.waitForText(main.get(), "小明");
        main.get().findViewById(R.id.user_layout_head).performClick();
        // Replaces setUp's controller with one built from the intent the Me tab started, so save
        // refreshes this screen.
        info = Robolectric.buildActivity(UpdateUserInfoActivity.class, Ui.nextIntent()).setup();
        UpdateNicknameActivity editor = edit(R.id.updateuserinfo_layout_nickname, UpdateNicknameActivity.class);
        // The editor opens filled with the current nickname.
        assertEquals("小明", ((EditText) editor.findViewById(R.id.updatenickname_edit)).getText().toString());
        ((EditText) editor.findViewById(R.id.updatenickname_edit)).setText("大明");
        assertEquals("大明", save(editor, R.id.updatenickname_save, R.id.updateuserinfo_nickname));
        assertEquals("大明", server.user(me).get("nickname"));
        // Pausing and resuming the main screen makes the Me tab show the new name.
        main.pause().resume();
        AppTestSupport.waitForText(main.get(), "大明");
    }

    @Test
    public void signatureIsSaved() throws Exception {
        UpdateSignActivity editor = edit(R.id.updateuserinfo_layout_sign, UpdateSignActivity.class);
        ((EditText) editor.findViewById(R.id.updatesign_edit)).setText("只为遇见你");
        assertEquals("只为遇见你", save(editor, R.id.updatenickname_save, R.id.updateuserinfo_sign));
        assertEquals("只为遇见你", server.user(me).get("signature"));
    }

    @Test
    public void birthdatePickedShowsAgeAndIsSaved() throws Exception {
        UpdateBirthdateActivity editor = edit(R.id.updateuserinfo_layout_birthdate, UpdateBirthdateActivity.class);
        // The year picker is taken as the DatePicker's first child.
        NumberPicker year = (NumberPicker) ((DatePicker) editor.findViewById(R.id.updatebirthdate_datepicker)).getChildAt(0);
        // Age is the current year minus 1995, matching the label.
        int age = Calendar.getInstance().get(Calendar.YEAR) - 1995;
        year.setValue(1995);
        // setValue alone does not notify the listener, so the test calls it by hand with old value
        // 1990 and new 1995.
        shadowOf(year).getOnValueChangeListener().onValueChange(year, 1990, 1995);
        // Only the year changed, so the date stays on the first of January, which the label shows
        // as "摩羯座".
        assertEquals("摩羯座", ((TextView) editor.findViewById(R.id.updatebirthdate_constellation)).getText().toString());
        assertEquals(age + "岁", ((TextView) editor.findViewById(R.id.updatebirthdate_age)).getText().toString());
        assertEquals("1995-01-01", save(editor, R.id.updatenickname_save, R.id.updateuserinfo_birthdate));
        Calendar saved = Calendar.getInstance();
        // The server keeps the birthdate as milliseconds; only its year is compared.
        saved.setTime(new Date((Long) server.user(me).get("birthdate")));
        assertEquals(1995, saved.get(Calendar.YEAR));
    }

    @Test
    public void hobbiesTickedAndUnticked() throws Exception {
        HobbiesActivity editor = edit(R.id.updateuserinfo_layout_hobbies, HobbiesActivity.class);
        ListView list = (ListView) editor.findViewById(R.id.hobbies_listview);
        // Row 0 is ticked and then unticked, so only row 2, "旅行", stays selected; the cells are
        // repopulated before every click.
        for (int row : new int[]{0, 2, 0}) {
            shadowOf(list).populateItems();
            list.getChildAt(row).performClick();
        }
        assertEquals("旅行", save(editor, R.id.updatenickname_save, R.id.updateuserinfo_hobbies));
        assertEquals(List.of("旅行"), server.user(me).get("hobbies"));
    }

    @Test
    public void heightAndWeightFromTheWheels() throws Exception {
        BodyIndexActivity editor = edit(R.id.updateuserinfo_layout_bodyindex, BodyIndexActivity.class);
        ((WheelView) editor.findViewById(R.id.bodyindex_height)).setCurrentItem(180 - 120);
        ((WheelView) editor.findViewById(R.id.bodyindex_weight)).setCurrentItem(70 - 25);
        assertEquals("180cm 70kg", save(editor, R.id.updatenickname_save, R.id.updateuserinfo_bodyindex));
        // The server stores height and weight as Long values.
        assertEquals(180L, server.user(me).get("stature"));
        assertEquals(70L, server.user(me).get("weight"));
    }

    @Test
    public void residenceFromProvinceAndCity() throws Exception {
        ResidenceActivity editor = edit(R.id.updateuserinfo_layout_residence, ResidenceActivity.class);
        ((WheelView) editor.findViewById(R.id.residence_province)).setCurrentItem(2);
        ((WheelView) editor.findViewById(R.id.residence_cities)).setCurrentItem(1);
        assertEquals("广东 深圳", save(editor, R.id.residence_save, R.id.updateuserinfo_residence));
        assertEquals("440300", server.user(me).get("cityCode"));
    }
}
