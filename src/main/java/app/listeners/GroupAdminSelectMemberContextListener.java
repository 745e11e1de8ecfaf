/*
 * Context-available callback for the group admin member selection host: the first time it runs it
 * sets host.injected and calls onEvent on the host's component cast to GroupAdminMemberEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupAdminSelectMemberActivity;

public final class GroupAdminSelectMemberContextListener implements OnContextAvailableListener {
    public final GroupAdminSelectMemberHiltActivity host;

    public GroupAdminSelectMemberContextListener(GroupAdminSelectMemberHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Any later callback returns here, keeping onEvent to a single call per host.
        if (host.injected) {
            return;
        }
        host.injected = true;
        GroupAdminMemberEntryPoint entryPoint = (GroupAdminMemberEntryPoint) host.generatedComponent();
        GroupAdminSelectMemberActivity activity = (GroupAdminSelectMemberActivity) host;
        entryPoint.onEvent();
    }
}
