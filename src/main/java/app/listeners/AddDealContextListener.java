/*
 * On the host's first context-available callback, sets host.injected and passes the host, cast to
 * AddDealActivity, to attachDeal on the host's component cast to AddDealEntryPoint; repeat
 * callbacks return at the flag check.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddDealActivity;

public final class AddDealContextListener implements OnContextAvailableListener {
    public final AddDealHiltActivity host;

    public AddDealContextListener(AddDealHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (host.injected) {
            return;
        }
        host.injected = true;
        ((AddDealEntryPoint) host.generatedComponent()).attachDeal((AddDealActivity) host);
    }
}
