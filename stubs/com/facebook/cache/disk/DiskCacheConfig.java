// Stand-in for Fresco's DiskCacheConfig: the folder where downloaded images are kept.
package com.facebook.cache.disk;

import android.content.Context;
import java.io.File;

public class DiskCacheConfig {

    private final File baseDirectory;

    private DiskCacheConfig(File baseDirectory) {
        this.baseDirectory = baseDirectory;
    }

    public File getBaseDirectory() {
        return baseDirectory;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private File baseDirectory;

        Builder(Context context) {
            baseDirectory = new File(context.getCacheDir(), "image_cache");
        }

        public Builder setBaseDirectoryPath(File baseDirectory) {
            // The cache folder itself here; Fresco caches in a named subfolder of it.
            this.baseDirectory = baseDirectory;
            return this;
        }

        public DiskCacheConfig build() {
            return new DiskCacheConfig(baseDirectory);
        }
    }
}
