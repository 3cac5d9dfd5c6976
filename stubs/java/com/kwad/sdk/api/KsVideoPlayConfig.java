/*
 * Stand-in for KsVideoPlayConfig of the KS ad SDK (com.kwad.sdk.api), which no registry serves.
 * The placeholder video fills the screen either way, so nothing is kept.
 */
package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    public static class Builder {
        public Builder showLandscape(boolean landscape) {
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig();
        }
    }
}
