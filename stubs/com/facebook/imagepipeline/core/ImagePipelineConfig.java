// Stand-in for Fresco's ImagePipelineConfig: the settings that Fresco.initialize hands to the
// stand-in loader (downsampling to the view size and the disk cache for downloads).
package com.facebook.imagepipeline.core;

import android.content.Context;
import com.facebook.cache.disk.DiskCacheConfig;

public class ImagePipelineConfig {

    final boolean downsampleEnabled;
    final DiskCacheConfig diskCache;

    private ImagePipelineConfig(Builder builder) {
        downsampleEnabled = builder.downsampleEnabled;
        diskCache = builder.diskCache;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {

        private boolean downsampleEnabled;
        private DiskCacheConfig diskCache;

        /** Decodes images at the size of their view. */
        public Builder setDownsampleEnabled(boolean downsampleEnabled) {
            this.downsampleEnabled = downsampleEnabled;
            return this;
        }

        /** Keeps downloaded images in the given disk cache. */
        public Builder setMainDiskCacheConfig(DiskCacheConfig diskCache) {
            this.diskCache = diskCache;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
