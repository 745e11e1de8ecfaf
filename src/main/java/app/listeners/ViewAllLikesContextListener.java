/*
 * Injects its HiltViewAllLikesActivity host once the context is available, by casting the host's
 * component to LikeEntryPoint and calling inject, guarded by injected.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.ViewAllLikesActivity;

public final class ViewAllLikesContextListener implements OnContextAvailableListener {
    public final HiltViewAllLikesActivity host;

    public ViewAllLikesContextListener(HiltViewAllLikesActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltViewAllLikesActivity base = host;
        if (!base.injected) {
            // The flag is set first, so later callbacks on this host do nothing.
            base.injected = true;
            // ClassCastException here if the component does not implement LikeEntryPoint.
            LikeEntryPoint injector = (LikeEntryPoint) base.generatedComponent();
            // type check of the host activity
            ViewAllLikesActivity activity = (ViewAllLikesActivity) base;
            injector.inject();
        }

    }
}
