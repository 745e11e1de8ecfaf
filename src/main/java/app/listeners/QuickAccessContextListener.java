/*
 * Performs one-time setup on a HiltQuickAccessActivity when its Context becomes available. The
 * listener is registered by that activity's constructor. It marks the activity injected, casts
 * generatedComponent to the Clearable type from app.fragments and calls clear on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import app.fragments.Clearable;

import com.fendeno.app.activity.QuickAccessActivity;

public final class QuickAccessContextListener implements OnContextAvailableListener {
    public final HiltQuickAccessActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltQuickAccessActivity hiltQuickAccessActivity = this.activity;
        // Repeat context callbacks on the same instance find injected already true and skip clear.
        if (!hiltQuickAccessActivity.injected) {
            hiltQuickAccessActivity.injected = true;
            Clearable clearable = (Clearable) hiltQuickAccessActivity.generatedComponent();
            // Type check only
            QuickAccessActivity quickAccessActivity = (QuickAccessActivity) hiltQuickAccessActivity;
            clearable.clear();
        }
    }

    public QuickAccessContextListener(HiltQuickAccessActivity hiltQuickAccessActivity) {
        this.activity = hiltQuickAccessActivity;
    }
}
