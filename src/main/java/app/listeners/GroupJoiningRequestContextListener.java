/*
 * Registered by BaseGroupJoiningRequestActivity's constructor. When the context is available, it
 * retrieves the host's activity component via generatedComponent, casts it to
 * GroupJoiningRequestActivity_GeneratedInjector and invokes its inject method, at most once for
 * each host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupJoiningRequestActivity;

public final class GroupJoiningRequestContextListener implements OnContextAvailableListener {
    public final BaseGroupJoiningRequestActivity host;

    public GroupJoiningRequestContextListener(BaseGroupJoiningRequestActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseGroupJoiningRequestActivity base = host;
        // Marking injected before the work turns any later callback on this host into a no-op.
        if (!base.injected) {
            base.injected = true;
            // The cast throws ClassCastException if the component does not implement this
            // injector.
            GroupJoiningRequestActivity_GeneratedInjector injector = (GroupJoiningRequestActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            GroupJoiningRequestActivity activity = (GroupJoiningRequestActivity) base;
            injector.injectGroupJoiningRequestActivity();
        }

    }
}
