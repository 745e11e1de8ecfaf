/*
 * When the host's context first becomes available, sets host.injected and calls initialize on the
 * host's component cast to AllAttendanceEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AllAttendanceActivity;

public final class AllAttendanceContextListener implements OnContextAvailableListener {
    public final AllAttendanceHiltActivity host;

    public AllAttendanceContextListener(AllAttendanceHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // The flag check makes the listener idempotent: a repeated callback returns without
        // touching the component.
        if (host.injected) {
            return;
        }
        host.injected = true;
        AllAttendanceEntryPoint entryPoint = (AllAttendanceEntryPoint) host.generatedComponent();
        AllAttendanceActivity activity = (AllAttendanceActivity) host;
        entryPoint.initialize();
    }
}
