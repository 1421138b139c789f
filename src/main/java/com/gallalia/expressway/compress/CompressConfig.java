package com.gallalia.expressway.compress;

/**
 * Limits for ImageCompressor: the longer side of the picture in px, the size of the JPEG file in
 * bytes, whether the caller shows a progress dialog, and whether the original file is kept.
 */
public class CompressConfig {
    public int maxWidth = 1200;
    public int maxSize = 100 * 1024;
    public boolean showCompressDialog;
    public boolean reserveRaw = true;

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxWidth(int maxWidth) {
            config.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setShowCompressDialog(boolean show) {
            config.showCompressDialog = show;
            return this;
        }

        /**
         * false deletes the original file once its compressed copy is written.
         */
        public Builder setReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig build() {
            return config;
        }
    }
}
