/*
 * Runs one-time setup on a HiltGroupSettingsActivity when its Context becomes available. That
 * activity's constructor registers the listener. The callback marks the activity injected, casts
 * generatedComponent to Finishable and calls finish on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupSettingsActivity;

public final class GroupSettingsContextListener implements OnContextAvailableListener {
    public final HiltGroupSettingsActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltGroupSettingsActivity hiltGroupSettingsActivity = this.activity;
        // Guarding on injected stops repeat context callbacks from calling finish again on this
        // instance.
        if (!hiltGroupSettingsActivity.injected) {
            hiltGroupSettingsActivity.injected = true;
            Finishable finishable = (Finishable) hiltGroupSettingsActivity.generatedComponent();
            // Type check only
            GroupSettingsActivity groupSettingsActivity = (GroupSettingsActivity) hiltGroupSettingsActivity;
            finishable.finish();
        }
    }

    public GroupSettingsContextListener(HiltGroupSettingsActivity hiltGroupSettingsActivity) {
        this.activity = hiltGroupSettingsActivity;
    }
}
