// Stand-in for the UXCam SDK's session configuration (com.uxcam.datamodel.UXConfig), which no
// reachable repository serves; it only carries the app key.
package com.uxcam.datamodel;

public final class UXConfig {
    public final String appKey;

    private UXConfig(Builder builder) {
        appKey = builder.appKey;
    }

    public static final class Builder {
        final String appKey;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }
}
