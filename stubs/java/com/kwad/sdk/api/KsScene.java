/*
 * Stand-in for KsScene of the KS ad SDK (com.kwad.sdk.api), which no registry serves. A load
 * answers with one placeholder ad whatever the scene asks for, so nothing is kept.
 */
package com.kwad.sdk.api;

public class KsScene {

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder adNum(int count) {
            return this;
        }

        public Builder width(int widthDp) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
