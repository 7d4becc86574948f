package com.lorvitor.love.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lorvitor.love.AppTestSupport;
import com.lorvitor.love.client.activity.MainActivity;

import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Animations, the wallet's ways in from the main screen, and its toasts. */
final class Ui {
    private Ui() {
    }

    /** Lets the given time pass on the main looper's clock, a frame at a time, so animations run. */
    static void pass(long millis) {
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Clicks with frames that come only as the clock passes, each a millisecond of animation, until
     * the screen shows the result.
     */
    static void slowly(View clicked, BooleanSupplier done) throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        clicked.performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the screen did not change in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(2);
        }
        ShadowChoreographer.setPaused(false);
    }

    /** Starts the main screen, as after login, and taps an entry of one of its tabs. */
    static Intent fromMain(int tab, int entry) throws InterruptedException {
        MainActivity main = AppTestSupport.launch(MainActivity.class, new Intent());
        main.findViewById(tab).performClick();
        AppTestSupport.idle();
        main.findViewById(entry).performClick();
        return AppTestSupport.nextStartedActivity(1000);
    }

    /** The text of the last toast, once the main looper has run. */
    static String toast() {
        AppTestSupport.idle();
        return AppTestSupport.lastToastText();
    }
}
