/*
 * Drives the app the way a user starts it. It brings up the local server through AppTestSupport,
 * launches the launcher activity, then follows each activity that the current one starts. For
 * every screen it prints the class, the title and the visible texts, and saves a PNG of its
 * window. Robolectric runs with native graphics, so drawing the decor view yields real pixels.
 */
package com.lorvitor.love;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.lorvitor.love.client.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): the stand-in server, then the app from its launcher screen on,
 * printing each screen it shows and saving a picture of it under target/screens.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppTestSupport.server().baseUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        // The walk ends after ten screens, or when no activity is started within five seconds.
        // Each started Intent is turned into a fresh Robolectric activity of the class it names,
        // so a screen that starts nothing ends the run.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            AppTestSupport.idle();
            show(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = AppTestSupport.nextStartedActivity(5000);
            activity = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        System.out.println("screen: " + activity.getClass().getName() + " title: " + activity.getTitle());
        for (String text : AppTestSupport.visibleTexts(activity)) {
            System.out.println("  text: " + text);
        }
        View root = activity.getWindow().getDecorView();
        // The decor view can still measure zero before layout. In that case a 480 by 800 canvas is
        // used, so createBitmap always gets positive sizes.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture: " + png.getPath());
    }
}
