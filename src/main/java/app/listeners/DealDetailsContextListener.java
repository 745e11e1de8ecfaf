/*
 * Injects a BaseDealDetailsActivity host, whose constructor registers this listener, by casting
 * its activity component to DealDetailsActivity_GeneratedInjector and calling it once the context
 * is available.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.DealDetailsActivity;

public final class DealDetailsContextListener implements OnContextAvailableListener {
    public final BaseDealDetailsActivity host;

    public DealDetailsContextListener(BaseDealDetailsActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseDealDetailsActivity base = host;
        // Setting the flag first limits injection to one run per host.
        if (!base.injected) {
            base.injected = true;
            // The cast fails with ClassCastException if the component lacks this interface.
            DealDetailsActivity_GeneratedInjector injector = (DealDetailsActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            DealDetailsActivity activity = (DealDetailsActivity) base;
            injector.injectDealDetailsActivity();
        }

    }
}
