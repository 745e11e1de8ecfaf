/*
 * On the host's first context-available event, sets host.injected and calls showLinks on the
 * host's component cast to QuickAccessLinksEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.ViewQuickAccessLinksActivity;

public final class ViewQuickAccessLinksContextListener implements OnContextAvailableListener {
    public final ViewQuickAccessLinksHiltActivity host;

    public ViewQuickAccessLinksContextListener(ViewQuickAccessLinksHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Already injected means a previous callback handled setup, so later ones return without
        // calling showLinks.
        if (host.injected) {
            return;
        }
        host.injected = true;
        QuickAccessLinksEntryPoint entryPoint = (QuickAccessLinksEntryPoint) host.generatedComponent();
        ViewQuickAccessLinksActivity activity = (ViewQuickAccessLinksActivity) host;
        entryPoint.showLinks();
    }
}
