/*
 * Stand-in for VideoOption of the GDT ad SDK (com.qq.e), which no registry serves. The placeholder
 * video needs no network, so its auto-play policy is always (1).
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    public int getAutoPlayPolicy() {
        return 1;
    }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
