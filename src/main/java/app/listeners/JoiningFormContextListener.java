/*
 * On the host's first context-available callback, flags the host injected and calls joiningForm on
 * its component cast to JoiningFormEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.JoiningFormActivity;

public final class JoiningFormContextListener implements OnContextAvailableListener {
    public final JoiningFormHiltActivity host;

    public JoiningFormContextListener(JoiningFormHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Early return keeps joiningForm from running again if the callback repeats.
        if (host.injected) {
            return;
        }
        host.injected = true;
        // Throws ClassCastException if the component does not implement JoiningFormEntryPoint.
        JoiningFormEntryPoint entryPoint = (JoiningFormEntryPoint) host.generatedComponent();
        JoiningFormActivity activity = (JoiningFormActivity) host;
        entryPoint.joiningForm();
    }
}
