/*
 * On the first context-available callback for the host, marks it injected and calls refresh on its
 * component cast to RefreshEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AppSettingActivity;

public final class AppSettingContextListener implements OnContextAvailableListener {
    public final AppSettingHiltActivity host;

    public AppSettingContextListener(AppSettingHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeat callbacks exit here.
        if (host.injected) {
            return;
        }
        host.injected = true;
        // A component lacking RefreshEntryPoint would throw ClassCastException here.
        RefreshEntryPoint entryPoint = (RefreshEntryPoint) host.generatedComponent();
        AppSettingActivity activity = (AppSettingActivity) host;
        entryPoint.refresh();
    }
}
