/*
 * Listener that BaseAddAndInviteMemberActivity's constructor registers; when the context becomes
 * available, it fetches the host's activity component, casts it to
 * AddAndInviteMemberActivity_GeneratedInjector and calls its inject method, at most once per host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddAndInviteMemberActivity;

public final class AddAndInviteMemberContextListener implements OnContextAvailableListener {
    public final BaseAddAndInviteMemberActivity host;

    public AddAndInviteMemberContextListener(BaseAddAndInviteMemberActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAddAndInviteMemberActivity base = host;
        // Flipping injected before the work means a repeated callback for this host skips
        // injection.
        if (!base.injected) {
            base.injected = true;
            // The cast fails with ClassCastException if the component lacks this injector type.
            AddAndInviteMemberActivity_GeneratedInjector injector = (AddAndInviteMemberActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AddAndInviteMemberActivity activity = (AddAndInviteMemberActivity) base;
            injector.injectAddAndInviteMemberActivity();
        }

    }
}
