/*
 * Listener that BaseUserGroupProfileActivity's constructor registers. Once the context is
 * available, it casts the host's activity component to UserGroupProfileActivity_GeneratedInjector
 * and invokes its inject method, at most once per host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.UserGroupProfileActivity;

public final class UserGroupProfileContextListener implements OnContextAvailableListener {
    public final BaseUserGroupProfileActivity host;

    public UserGroupProfileContextListener(BaseUserGroupProfileActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseUserGroupProfileActivity base = host;
        // The flag is set before injecting, so any later callback on this host does nothing.
        if (!base.injected) {
            base.injected = true;
            // The cast fails with ClassCastException if the component lacks this interface.
            UserGroupProfileActivity_GeneratedInjector injector = (UserGroupProfileActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            UserGroupProfileActivity activity = (UserGroupProfileActivity) base;
            injector.injectUserGroupProfileActivity();
        }

    }
}
