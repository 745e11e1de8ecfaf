/*
 * Performs one-time setup on a HiltViewQuickAccessAddressActivity once its Context is available.
 * That activity's constructor registers this listener. The callback sets the injected flag, gets
 * generatedComponent as a ViewQuickAccessAddressComponent and calls onEvent on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.ViewQuickAccessAddressActivity;

public final class ViewQuickAccessAddressContextListener implements OnContextAvailableListener {
    public final HiltViewQuickAccessAddressActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltViewQuickAccessAddressActivity hiltViewQuickAccessAddressActivity = this.activity;
        // The flag is set before the component is fetched, so later context callbacks on this
        // instance skip setup. The component cast throws ClassCastException if the component is
        // some other type.
        if (!hiltViewQuickAccessAddressActivity.injected) {
            hiltViewQuickAccessAddressActivity.injected = true;
            ViewQuickAccessAddressComponent component = (ViewQuickAccessAddressComponent) hiltViewQuickAccessAddressActivity.generatedComponent();
            // Type check only
            ViewQuickAccessAddressActivity viewQuickAccessAddressActivity = (ViewQuickAccessAddressActivity) hiltViewQuickAccessAddressActivity;
            component.onEvent();
        }
    }

    public ViewQuickAccessAddressContextListener(HiltViewQuickAccessAddressActivity hiltViewQuickAccessAddressActivity) {
        this.activity = hiltViewQuickAccessAddressActivity;
    }
}
