/*
 * Reacts to app lifecycle changes for screen video capture: coming to the foreground starts
 * capture, while stopping ends the current session, clears the frame count and capturing flag,
 * resets capture state and then begins a new session.
 */
package app.session;

import java.util.Timer;

public final class SessionLifecycleHandler implements LifecycleCallbacks {
    public final ScreenVideoHandler session;

    public SessionLifecycleHandler(ScreenVideoHandler screenVideoHandler) {
        this.session = screenVideoHandler;
    }

    @Override
    public final void onForeground() {
        Timer timer = ScreenVideoHandler.timer;
        DiagnosticsLogger.getLogger("et").getClass();
        ScreenVideoHandler.start();
    }

    @Override
    public final void onStop() {
        Timer timer = ScreenVideoHandler.timer;
        DiagnosticsLogger.getLogger("et").getClass();
        ScreenVideoHandler session = this.session;
        session.end();
        RecorderState.frameCount = 0;
        ScreenVideoHandler.capturing = false;
        ScreenVideoHandler.resetCapture();
        session.begin();
    }
}
