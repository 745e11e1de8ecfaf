/*
 * When the host's context first becomes available, sets host.injected and calls finish on the
 * component cast to ViewQuickAccessContactsEntryPoint; finish here is the entry point's method,
 * not the activity's.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.ViewQuickAccessContacts;

public final class ViewQuickAccessContactsContextListener implements OnContextAvailableListener {
    public final ViewQuickAccessContactsHiltActivity host;

    public ViewQuickAccessContactsContextListener(ViewQuickAccessContactsHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeat callbacks return here, so finish runs at most once.
        if (host.injected) {
            return;
        }
        host.injected = true;
        ViewQuickAccessContactsEntryPoint entryPoint = (ViewQuickAccessContactsEntryPoint) host.generatedComponent();
        ViewQuickAccessContacts activity = (ViewQuickAccessContacts) host;
        entryPoint.finish();
    }
}
