package com.lorvitor.love.account;

import com.lorvitor.love.AppTestSupport;

import org.robolectric.shadows.ShadowToast;

/** The text of the app's toasts, once shown. */
final class Ui {
    private Ui() {
    }

    static String toastAfter(int shownBefore) throws InterruptedException {
        AppTestSupport.waitFor(() -> ShadowToast.shownToastCount() > shownBefore);
        return AppTestSupport.lastToastText();
    }
}
