// Stand-in for Fresco's image pipeline: loads the image at a file, content, res or http(s) URI
// and hands it to the view on the main thread. Shared by SimpleDraweeView and com.a.a.b.g_2.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UriImageLoader {

    public interface Listener {
        /** Called on the main thread with the image, or null when it could not be loaded. */
        void onResult(Drawable drawable);
    }

    private static final String TAG = "UriImageLoader";
    private static final ExecutorService NETWORK = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-download");
        t.setDaemon(true);
        return t;
    });
    // The latest request of each view; a result for an older request is dropped. Main thread only.
    private static final Map<ImageView, Object> current = new WeakHashMap<>();

    private static volatile File cacheDir;
    private static volatile boolean downsample;

    private UriImageLoader() {
    }

    public static void configure(ImagePipelineConfig config) {
        cacheDir = config.diskCache == null ? null : config.diskCache.getBaseDirectory();
        downsample = config.downsampleEnabled;
    }

    /** Drops the view's pending request. */
    public static void cancel(ImageView view) {
        current.remove(view);
    }

    /**
     * Loads uri for view. width and height are the decode size (0 for the view's size when
     * downsampling is on, else the full size). Local images arrive at once, network ones later.
     */
    public static void load(ImageView view, Uri uri, int width, int height, Listener listener) {
        // Fresco keeps decoded images in a memory cache, but this stub reads and decodes the image
        // again on every load.
        Object token = new Object();
        current.put(view, token);
        Context context = view.getContext();
        if (downsample && (width <= 0 || height <= 0)) {
            width = view.getLayoutParams() != null ? view.getLayoutParams().width : 0;
            height = view.getLayoutParams() != null ? view.getLayoutParams().height : 0;
        }
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null || Uri.EMPTY.equals(uri)) {
            deliver(view, token, null, listener);
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            int w = width;
            int h = height;
            NETWORK.execute(() -> {
                Drawable drawable = decode(context, download(uri.toString()), w, h);
                new Handler(Looper.getMainLooper()).post(() -> deliver(view, token, drawable, listener));
            });
        } else if ("res".equals(scheme)) {
            Drawable drawable = null;
            try {
                drawable = context.getDrawable(Integer.parseInt(uri.getLastPathSegment()));
            } catch (RuntimeException e) {
                Log.w(TAG, "no resource " + uri);
            }
            deliver(view, token, drawable, listener);
        } else {
            // Local and res images are read and decoded on the calling thread here and delivered
            // before load returns; Fresco does this work on background threads.
            deliver(view, token, decode(context, readLocal(context, uri), width, height), listener);
        }
    }

    private static void deliver(ImageView view, Object token, Drawable drawable, Listener listener) {
        if (current.get(view) != token) {
            return;
        }
        current.remove(view);
        listener.onResult(drawable);
    }

    private static byte[] readLocal(Context context, Uri uri) {
        try (InputStream in = "content".equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(uri.getPath())) {
            return readAll(in);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot read " + uri, e);
            return null;
        }
    }

    private static byte[] download(String url) {
        File cached = cacheDir == null ? null : new File(cacheDir, cacheName(url));
        if (cached != null && cached.isFile()) {
            try (InputStream in = new FileInputStream(cached)) {
                return readAll(in);
            } catch (IOException e) {
                Log.w(TAG, "cannot read cache " + cached, e);
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.w(TAG, url + " answered " + connection.getResponseCode());
                return null;
            }
            byte[] data;
            try (InputStream in = connection.getInputStream()) {
                data = readAll(in);
            }
            // Downloads are kept here with no size limit, whereas Fresco's disk cache evicts
            // entries to stay under a maximum size.
            if (cached != null && (cacheDir.isDirectory() || cacheDir.mkdirs())) {
                try (FileOutputStream out = new FileOutputStream(cached)) {
                    out.write(data);
                }
            }
            return data;
        } catch (IOException e) {
            Log.w(TAG, "cannot download " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Drawable decode(Context context, byte[] data, int width, int height) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String cacheName(String url) {
        try {
            StringBuilder name = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return name.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
