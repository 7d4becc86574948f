/*
 * Drives the album screen under Robolectric against the test server: setUp starts the server, logs
 * a user in and launches the album activity, keeping its grid for every test. addPicture clicks
 * the first grid cell, the add tile, picks a gallery picture and waits until the adapter holds one
 * more item than the pictures expected, since the add tile is an adapter item too. The tests then
 * check that a deletion lasts across a relaunch and that a full-screen picture is saved to
 * external storage. A last test drives the burn image screen with local countdown broadcasts
 * matched by message id.
 */
package com.lorvitor.love.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.OpenUpdateAblumActivity;
import com.lorvitor.love.client.activity.ShowBurnImageActivity;
import com.lorvitor.love.client.activity.ShowPictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The album: pictures added and deleted, shown full screen and saved; the burn-after-reading
 * image.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    /**
     * Launched once per test in setUp; addPicture and the tests work on this instance and its
     * grid.
     */
    private OpenUpdateAblumActivity album;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // Order matters: the server starts first, the login needs it, and the album is launched
        // only after the login.
        AppTestSupport.server();
        AppTestSupport.login(Ui.mobile(), "小明", "M");
        album = AppTestSupport.launch(OpenUpdateAblumActivity.class, new Intent());
        grid = (GridView) album.findViewById(R.id.openupdateablum_gridview);
    }

    /** Picks a picture from the gallery through the add tile. */
    private void addPicture(int expectedCount) throws Exception {
        // Makes the grid create its child views so getChildAt returns a cell to click.
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.openupdateablum_item_layout).performClick();
        Ui.pickFromGallery(album);
        // The add tile counts as an item, so addPicture(2) waits for 3: two pictures plus the
        // tile.
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == expectedCount + 1);
    }

    @Test
    public void picturesAreAddedAndDeleted() throws Exception {
        addPicture(1);
        addPicture(2);
        Ui.menu(album, R.id.openupdateablum_edit);
        // In edit mode the add tile leaves the adapter, so two pictures give a count of 2.
        assertEquals(2, grid.getAdapter().getCount());
        // Item 1 is kept and compared after the relaunch; item 0 is the one selected and deleted
        // below.
        Object older = grid.getAdapter().getItem(1);
        shadowOf(grid).populateItems();
        grid.getChildAt(0).findViewById(R.id.openupdateablum_item_layout).performClick();
        Ui.menu(album, R.id.openupdateablum_delete);
        // Confirms the delete dialog, which sends the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_btn_positive).performClick();
        // Two items before the reply too (two pictures selectable): the reply ends selection, the add tile comes back.
        AppTestSupport.waitFor(() -> grid.getAdapter().getCount() == 2 && grid.getAdapter().getItem(0) == null);

        // A fresh activity loads the album again, so the check covers what was stored and not the
        // old screen's state.
        GridView reopened = (GridView) AppTestSupport.launch(OpenUpdateAblumActivity.class, new Intent())
                .findViewById(R.id.openupdateablum_gridview);
        AppTestSupport.waitFor(() -> reopened.getAdapter().getCount() == 2);
        // Index 0 is the add tile (null item), so the surviving picture sits at index 1.
        assertEquals(older, reopened.getAdapter().getItem(1));
    }

    @Test
    public void pictureShownFullScreenIsSaved() throws Exception {
        addPicture(1);
        addPicture(2);
        shadowOf(grid).populateItems();
        // Child 0 is the add tile and child 1 the first picture, so child 2 is the second picture,
        // which the counter shows as "2/2".
        grid.getChildAt(2).findViewById(R.id.openupdateablum_item_layout).performClick();
        ShowPictureActivity show = AppTestSupport.openNextScreen(ShowPictureActivity.class);
        assertEquals("2/2", ((TextView) show.findViewById(R.id.showalbum_photonum)).getText().toString());
        android.view.ViewGroup pager = (android.view.ViewGroup) show.findViewById(R.id.showpicture);
        // Long-pressing the last page opens the save dialog, whose positive button saves the
        // picture.
        pager.getChildAt(pager.getChildCount() - 1).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Ui.untilToast("图片保存成功");
        // Exactly one non-empty file is expected in the "对影" folder of external storage.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "对影").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void burnImageShowsTheCountdownAndClosesAtItsEnd() {
        // The url names a file that does not exist; the message id "m1" ties the countdown
        // broadcasts to this screen.
        Intent intent = new Intent().putExtra("url", "file:///none.png").putExtra(ShowBurnImageActivity.EXTRA_MSG_ID, "m1");
        ShowBurnImageActivity burn = AppTestSupport.launch(ShowBurnImageActivity.class, intent);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(burn);
        // A running tick for "m1" with time "5" shows "5" on screen.
        broadcasts.sendBroadcast(new Intent("com.talentclass.countdown.IN_RUNNING").putExtra("msg", "m1").putExtra("time", "5"));
        AppTestSupport.idle();
        assertTrue(AppTestSupport.visibleTexts(burn).contains("5"));
        // An end broadcast for another message id ("m2") must leave the screen open; only "m1"
        // closes it below.
        broadcasts.sendBroadcast(new Intent("com.talentclass.countdown.END_RUNNING").putExtra("msg", "m2"));
        AppTestSupport.idle();
        assertTrue(!burn.isFinishing());
        broadcasts.sendBroadcast(new Intent("com.talentclass.countdown.END_RUNNING").putExtra("msg", "m1"));
        AppTestSupport.idle();
        assertTrue(burn.isFinishing());
    }
}
