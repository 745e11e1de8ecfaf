/*
 * Listener run on the host's context-available event; the first time it sets host.injected and
 * calls refreshDeals on the host's component cast to AllDealEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AllDealActivity;

public final class AllDealContextListener implements OnContextAvailableListener {
    public final AllDealHiltActivity host;

    public AllDealContextListener(AllDealHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // A set flag means an earlier callback already ran, so return.
        if (host.injected) {
            return;
        }
        host.injected = true;
        AllDealEntryPoint entryPoint = (AllDealEntryPoint) host.generatedComponent();
        AllDealActivity activity = (AllDealActivity) host;
        entryPoint.refreshDeals();
    }
}
