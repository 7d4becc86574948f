// Stand-in for support-v4's obfuscated NotificationCompat (bh) and its builder bh.d:
// support-v4 r7's NotificationCompat.Builder.
package android.support.v4.b;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class bh extends NotificationCompat {

    public static class d extends NotificationCompat.Builder {

        public d(Context context) {
            super(context);
        }

        /** Content title. */
        public d a(CharSequence title) {
            setContentTitle(title);
            return this;
        }

        /** Small icon. */
        public d a(int icon) {
            setSmallIcon(icon);
            return this;
        }

        public d a(Bitmap largeIcon) {
            setLargeIcon(largeIcon);
            return this;
        }

        public d a(PendingIntent contentIntent) {
            setContentIntent(contentIntent);
            return this;
        }

        /** Content text. */
        public d b(CharSequence text) {
            setContentText(text);
            return this;
        }

        /** Ticker text. */
        public d e(CharSequence ticker) {
            setTicker(ticker);
            return this;
        }

        public d e(boolean autoCancel) {
            setAutoCancel(autoCancel);
            return this;
        }

        /** Builds the notification. */
        public Notification c() {
            return getNotification();
        }
    }
}
