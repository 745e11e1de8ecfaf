/*
 * Injects its BaseAddAddressActivity host when the context becomes available: the host's
 * constructor registers this listener, and the listener casts the host's activity component to
 * AddAddressActivity_GeneratedInjector and calls it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddAddressActivity;

public final class AddAddressContextListener implements OnContextAvailableListener {
    public final BaseAddAddressActivity host;

    public AddAddressContextListener(BaseAddAddressActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAddAddressActivity base = host;
        // The flag is set before injecting, so any later callback on the same host returns without
        // injecting again.
        if (!base.injected) {
            base.injected = true;
            // Throws ClassCastException if the component does not implement this injector
            // interface.
            AddAddressActivity_GeneratedInjector injector = (AddAddressActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AddAddressActivity activity = (AddAddressActivity) base;
            injector.injectAddAddressActivity();
        }

    }
}
