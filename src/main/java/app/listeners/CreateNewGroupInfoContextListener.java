/*
 * BaseCreateNewGroupInfoActivity's constructor registers this listener. When the context is
 * available, it takes the host's activity component, casts it to
 * CreateNewGroupInfoActivity_GeneratedInjector and calls its inject method, doing so at most once
 * per host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.CreateNewGroupInfoActivity;

public final class CreateNewGroupInfoContextListener implements OnContextAvailableListener {
    public final BaseCreateNewGroupInfoActivity host;

    public CreateNewGroupInfoContextListener(BaseCreateNewGroupInfoActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseCreateNewGroupInfoActivity base = host;
        // injected is set before injecting, so repeated callbacks on this host do nothing.
        if (!base.injected) {
            base.injected = true;
            // Throws ClassCastException if the component does not implement this injector
            // interface.
            CreateNewGroupInfoActivity_GeneratedInjector injector = (CreateNewGroupInfoActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            CreateNewGroupInfoActivity activity = (CreateNewGroupInfoActivity) base;
            injector.injectCreateNewGroupInfoActivity();
        }

    }
}
