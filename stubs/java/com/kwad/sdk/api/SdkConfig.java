/*
 * Stand-in for SdkConfig of the KS ad SDK (com.kwad.sdk.api), which no registry serves. The
 * stand-in serves placeholder ads whatever is set here, so nothing is kept.
 */
package com.kwad.sdk.api;

public class SdkConfig {

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig();
        }
    }
}
