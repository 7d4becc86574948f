package com.lorvitor.love.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Accounts, screens and pictures, as the tests of this area need them. */
final class Ui {
    private static int accounts;

    private Ui() {
    }

    /** A mobile number not used before in this run: the server outlives each test. */
    static String mobile() {
        return String.format("1390011%04d", ++accounts);
    }

    static void untilToast(String text) throws InterruptedException {
        AppTestSupport.waitFor(() -> text.equals(AppTestSupport.lastToastText()));
    }

    /** The class name of the next screen asked for, waiting up to five seconds. */
    static String next() throws InterruptedException {
        Intent intent = AppTestSupport.nextStartedActivity(5000);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent nextIntent() throws InterruptedException {
        return AppTestSupport.nextStartedActivity(5000);
    }

    /** Chooses "from the album" in the image chooser shown, and picks a new small PNG there. */
    static File pickFromGallery(Activity activity) throws IOException {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_item_choose_2).performClick();
        return pickPicture(activity);
    }

    /** Picks a new small PNG in the gallery that the activity opened. */
    static File pickPicture(Activity activity) throws IOException {
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_GET_CONTENT.equals(pick.getAction())) {
            throw new AssertionError("no gallery asked for: " + pick);
        }
        File photo = File.createTempFile("photo", ".png", activity.getCacheDir());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return photo;
    }

    static void menu(Activity activity, int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
    }
}
