/*
 * Injects a BaseGroupMemberProfileActivity host, which registers this listener in its constructor.
 * Once the context is available, it casts the host's activity component to
 * GroupMemberProfileActivity_GeneratedInjector and calls its inject method, doing so only once per
 * host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupMemberProfileActivity;

public final class GroupMemberProfileContextListener implements OnContextAvailableListener {
    public final BaseGroupMemberProfileActivity host;

    public GroupMemberProfileContextListener(BaseGroupMemberProfileActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseGroupMemberProfileActivity base = host;
        // The flag flips before injecting, so a repeated callback skips the block.
        if (!base.injected) {
            base.injected = true;
            // ClassCastException here if the component is not this injector type.
            GroupMemberProfileActivity_GeneratedInjector injector = (GroupMemberProfileActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            GroupMemberProfileActivity activity = (GroupMemberProfileActivity) base;
            injector.injectGroupMemberProfileActivity();
        }

    }
}
