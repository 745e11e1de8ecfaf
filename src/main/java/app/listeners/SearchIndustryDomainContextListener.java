/*
 * On the host's first context-available callback, sets host.injected and calls dismiss on the
 * host's component cast to Dismissible.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.SearchIndustryDomainActivity;

public final class SearchIndustryDomainContextListener implements OnContextAvailableListener {
    public final SearchIndustryDomainHiltActivity host;

    public SearchIndustryDomainContextListener(SearchIndustryDomainHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Return early on repeat callbacks so dismiss is called at most once per host.
        if (host.injected) {
            return;
        }
        host.injected = true;
        // ClassCastException if the component is not a Dismissible.
        Dismissible entryPoint = (Dismissible) host.generatedComponent();
        SearchIndustryDomainActivity activity = (SearchIndustryDomainActivity) host;
        entryPoint.dismiss();
    }
}
