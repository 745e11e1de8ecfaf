/*
 * Listener the host adds at construction; on the first context-available event it sets
 * host.injected, then calls attachView on the host's component cast to
 * IndustryDomainFilterEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.IndustryDomainFilterActivity;

public final class IndustryDomainFilterContextListener implements OnContextAvailableListener {
    public final IndustryDomainFilterHiltActivity host;

    public IndustryDomainFilterContextListener(IndustryDomainFilterHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // True means setup already ran for this host, so nothing more is done.
        if (host.injected) {
            return;
        }
        host.injected = true;
        IndustryDomainFilterEntryPoint entryPoint = (IndustryDomainFilterEntryPoint) host.generatedComponent();
        IndustryDomainFilterActivity activity = (IndustryDomainFilterActivity) host;
        entryPoint.attachView();
    }
}
