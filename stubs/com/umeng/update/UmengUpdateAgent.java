// Stand-in for Umeng update's UmengUpdateAgent: there is no update server, so a check reports
// "no update" (UpdateStatus.No; 0 would mean an update is offered) to the listener set at that time,
// on the main thread after the caller returns.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static volatile UmengUpdateListener listener;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void forceUpdate(Context context) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UmengUpdateListener current = listener;
            if (current != null) {
                current.onUpdateReturned(UpdateStatus.No, null);
            }
        });
    }
}
