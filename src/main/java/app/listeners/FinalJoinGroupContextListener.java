/*
 * Performs the host's one-time setup when its context is first available: sets host.injected, then
 * calls attachView on the component cast to FinalJoinGroupEntryPoint.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.FinalJoinGroupActivity;

public final class FinalJoinGroupContextListener implements OnContextAvailableListener {
    public final FinalJoinGroupHiltActivity host;

    public FinalJoinGroupContextListener(FinalJoinGroupHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        if (host.injected) {
            return;
        }
        // Set before the component call so any nested callback also returns early.
        host.injected = true;
        FinalJoinGroupEntryPoint entryPoint = (FinalJoinGroupEntryPoint) host.generatedComponent();
        FinalJoinGroupActivity activity = (FinalJoinGroupActivity) host;
        entryPoint.attachView();
    }
}
