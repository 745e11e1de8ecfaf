/*
 * On the first context-available callback, sets host.injected and calls publish on the host's
 * component cast to WritePostEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.WritePostActivity;

public final class WritePostContextListener implements OnContextAvailableListener {
    public final WritePostHiltActivity host;

    public WritePostContextListener(WritePostHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Later callbacks stop here, so publish runs at most once per host.
        if (host.injected) {
            return;
        }
        host.injected = true;
        WritePostEntryPoint entryPoint = (WritePostEntryPoint) host.generatedComponent();
        WritePostActivity activity = (WritePostActivity) host;
        entryPoint.publish();
    }
}
