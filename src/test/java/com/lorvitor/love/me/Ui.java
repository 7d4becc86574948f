package com.lorvitor.love.me;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.R;
import com.lorvitor.love.client.activity.LoginActivity;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Waits for the app's asynchronous work, as the tests of this area need it. */
final class Ui {
    private static int accounts;

    private Ui() {
    }

    /** A mobile number not used before in this run: the server outlives each test. */
    static String mobile() {
        return String.format("1390011%04d", ++accounts);
    }

    /** Runs the main looper until the condition holds, or fails after five seconds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        until(condition, () -> "");
    }

    static void until(BooleanSupplier condition, java.util.function.Supplier<Object> state) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            AppTestSupport.idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting " + state.get());
            }
            Thread.sleep(20);
        }
    }

    static void untilShown(Activity activity, String text) throws InterruptedException {
        until(() -> AppTestSupport.visibleTexts(activity).contains(text), () -> AppTestSupport.visibleTexts(activity));
    }

    /** The text of the last toast, or null. */
    static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    static void untilToast(String text) throws InterruptedException {
        until(() -> text.equals(toast()));
    }

    /** The class name of the next screen asked for, waiting up to five seconds. */
    static String next() throws InterruptedException {
        Intent intent = AppTestSupport.nextStartedActivity(5000);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static Intent nextIntent() throws InterruptedException {
        return AppTestSupport.nextStartedActivity(5000);
    }

    /** Signs in again through the login screen with an account that exists. */
    static void signIn(String mobile) throws InterruptedException {
        LoginActivity login = AppTestSupport.launch(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("secret1");
        login.findViewById(R.id.login_submit).performClick();
        if (!MainActivity.class.getName().equals(next())) {
            throw new AssertionError("login failed");
        }
    }

    /** Starts the screen that the app asked for last, which must be of this type. */
    static <T extends Activity> T open(Class<T> type) throws InterruptedException {
        Intent intent = nextIntent();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return AppTestSupport.launch(type, intent);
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
