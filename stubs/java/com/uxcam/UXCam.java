// Stand-in for the UXCam SDK (com.uxcam:uxcam), which no reachable repository serves: the app only
// starts a session with its key. This stand-in records the configuration and records nothing else.
package com.uxcam;

import com.uxcam.datamodel.UXConfig;

public final class UXCam {
    public static volatile UXConfig config;

    public static void startWithConfiguration(UXConfig configuration) {
        config = configuration;
    }
}
