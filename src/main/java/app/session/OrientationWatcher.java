/*
 * Each timer run compares the current activity's orientation with the shared OrientationState
 * value. If they differ and the state is not locked, it stores the new value and sends event 10 to
 * the session's gesture listener.
 */
package app.session;

import android.app.Activity;
import android.content.Context;

import java.util.TimerTask;

// Periodically checks the current activity's orientation and notifies the session when it changes.
public final class OrientationWatcher extends TimerTask {
    @Override
    public final void run() {
        // Exceptions are printed rather than thrown, because one escaping a java.util.Timer task
        // would stop that timer's later runs.
        try {
            Context currentActivity = (Activity) FinalJoinGroupPresenter.currentActivity();
            if (!DisabledFlags.disabled) {
                if (currentActivity != null) {
                    int i = currentActivity.getResources().getConfiguration().orientation;
                    if (OrientationState.orientation != i && !OrientationState.locked) {
                        OrientationState.orientation = i;
                        DiagnosticsLogger.forTag("ServiceHandler").getClass();
                        SessionManager.getInstance().gestureListener.onEvent(10, 0.0f, 0.0f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
