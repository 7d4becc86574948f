/*
 * Proxy handler that forwards every call to the dialog; on onWindowFocusChanged with true, it
 * first starts the activity's wave animation if that is not already running.
 */
package com.lorvitor.love.client.activity;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class DialogWindowFocusHandler implements InvocationHandler {
    final DandelionActivity activity;
    final com.alertdialogpro.AlertDialogPro dialog;

    DialogWindowFocusHandler(DandelionActivity activity, com.alertdialogpro.AlertDialogPro dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args[0] is unboxed from Boolean, matching the single boolean parameter of
        // onWindowFocusChanged.
        if ("onWindowFocusChanged".equals(method.getName()) && (Boolean) args[0] && !activity.waveAnimation.isRunning())
            activity.waveAnimation.start();

        return method.invoke(dialog, args);
    }
}
