package com.lorvitor.love.account;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.Toast;

import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Waiting for the app's asynchronous calls, and the text of its toasts (a TextView as the toast's view). */
final class Ui {
    private Ui() {
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            AppTestSupport.idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static String toastAfter(int shownBefore) throws InterruptedException {
        waitUntil(() -> ShadowToast.shownToastCount() > shownBefore);
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView()).getText().toString();
    }
}
