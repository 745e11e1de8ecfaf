/*
 * When the host activity first has a context, sets its injected flag and calls attachView on its
 * component cast to GroupTeamAssignRoleEntryPoint; the cast fails with ClassCastException if the
 * component lacks that interface.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupTeamAssignRoleActivity;

public final class GroupTeamAssignRoleContextListener implements OnContextAvailableListener {
    public final GroupTeamAssignRoleHiltActivity host;

    public GroupTeamAssignRoleContextListener(GroupTeamAssignRoleHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Repeat callbacks stop here.
        if (host.injected) {
            return;
        }
        host.injected = true;
        GroupTeamAssignRoleEntryPoint entryPoint = (GroupTeamAssignRoleEntryPoint) host.generatedComponent();
        GroupTeamAssignRoleActivity activity = (GroupTeamAssignRoleActivity) host;
        entryPoint.attachView();
    }
}
