/*
 * Stand-in for KsAdVideoPlayConfig of the KS ad SDK (com.kwad.sdk.api), which no registry serves.
 * The placeholder has no sound, so nothing is kept.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    public static class Builder {
        public Builder videoSoundEnable(boolean enable) {
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
