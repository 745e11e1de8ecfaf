/*
 * The first time the host's context becomes available, marks host.injected and calls attachView on
 * the host's component cast to SearchGroupEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.SearchGroupActivity;

public final class SearchGroupContextListener implements OnContextAvailableListener {
    public final SearchGroupHiltActivity host;

    public SearchGroupContextListener(SearchGroupHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // A flag that is already set means setup ran, so later callbacks return here.
        if (host.injected) {
            return;
        }
        host.injected = true;
        SearchGroupEntryPoint entryPoint = (SearchGroupEntryPoint) host.generatedComponent();
        SearchGroupActivity activity = (SearchGroupActivity) host;
        entryPoint.attachView();
    }
}
