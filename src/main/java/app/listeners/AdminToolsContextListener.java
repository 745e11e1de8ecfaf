/*
 * Performs one-time setup on a HiltAdminToolsActivity once its Context is available. The listener
 * is registered from that activity's constructor. It sets the activity's injected flag, casts
 * generatedComponent to QueryEntryPoint and calls query on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AdminToolsActivity;

public final class AdminToolsContextListener implements OnContextAvailableListener {
    public final HiltAdminToolsActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltAdminToolsActivity hiltAdminToolsActivity = this.activity;
        // The flag is set before the component is fetched, so any later callback on this instance
        // does nothing.
        if (!hiltAdminToolsActivity.injected) {
            hiltAdminToolsActivity.injected = true;
            QueryEntryPoint entryPoint = (QueryEntryPoint) hiltAdminToolsActivity.generatedComponent();
            // Type check only
            AdminToolsActivity adminToolsActivity = (AdminToolsActivity) hiltAdminToolsActivity;
            entryPoint.query();
        }
    }

    public AdminToolsContextListener(HiltAdminToolsActivity hiltAdminToolsActivity) {
        this.activity = hiltAdminToolsActivity;
    }
}
