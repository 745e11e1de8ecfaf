/*
 * Fires when the host gains a context; the first time, it sets host.injected and calls onResume on
 * the host's component cast to FilterPostEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.FilterPostActivity;

public final class FilterPostContextListener implements OnContextAvailableListener {
    public final FilterPostHiltActivity host;

    public FilterPostContextListener(FilterPostHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Ensures the component call is made only once per host.
        if (host.injected) {
            return;
        }
        host.injected = true;
        FilterPostEntryPoint entryPoint = (FilterPostEntryPoint) host.generatedComponent();
        FilterPostActivity activity = (FilterPostActivity) host;
        entryPoint.onResume();
    }
}
