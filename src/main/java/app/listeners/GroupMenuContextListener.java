/*
 * Injects its HiltGroupMenuActivity host once the context is available, by casting the host's
 * component to GroupMenuActivity_GeneratedInjector and calling it, guarded by injected.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupMenuActivity;

public final class GroupMenuContextListener implements OnContextAvailableListener {
    public final HiltGroupMenuActivity host;

    public GroupMenuContextListener(HiltGroupMenuActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltGroupMenuActivity base = host;
        // Set first so every later callback on this host returns without injecting.
        if (!base.injected) {
            base.injected = true;
            // Throws ClassCastException if the component lacks this injector interface.
            GroupMenuActivity_GeneratedInjector injector = (GroupMenuActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            GroupMenuActivity activity = (GroupMenuActivity) base;
            injector.injectGroupMenuActivity();
        }

    }
}
