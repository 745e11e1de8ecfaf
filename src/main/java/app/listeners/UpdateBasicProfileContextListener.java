/*
 * BaseUpdateBasicProfileActivity's constructor registers this listener. When the context is
 * available, it casts the host's activity component to
 * UpdateBasicProfileActivity_GeneratedInjector and calls its inject method, doing this at most
 * once per host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.UpdateBasicProfileActivity;

public final class UpdateBasicProfileContextListener implements OnContextAvailableListener {
    public final BaseUpdateBasicProfileActivity host;

    public UpdateBasicProfileContextListener(BaseUpdateBasicProfileActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseUpdateBasicProfileActivity base = host;
        // injected flips before injection, so repeat callbacks on this host are skipped.
        if (!base.injected) {
            base.injected = true;
            // Throws ClassCastException if the component does not implement this injector
            // interface.
            UpdateBasicProfileActivity_GeneratedInjector injector = (UpdateBasicProfileActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            UpdateBasicProfileActivity activity = (UpdateBasicProfileActivity) base;
            injector.injectUpdateBasicProfileActivity();
        }

    }
}
