/*
 * Injects its HiltPostDetailsActivity host once the context is available, passing the host cast to
 * PostDetailsActivity into the component's PostDetailsEntryPoint.inject.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.PostDetailsActivity;

public final class PostDetailsContextListener implements OnContextAvailableListener {
    public final HiltPostDetailsActivity host;

    public PostDetailsContextListener(HiltPostDetailsActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltPostDetailsActivity base = host;
        if (!base.injected) {
            // Set before injecting so any repeated callback on this host skips the injection.
            base.injected = true;
            ((PostDetailsEntryPoint) base.generatedComponent()).inject((PostDetailsActivity) base);
        }

    }
}
