/*
 * Runs the one-time injection of the add-work-details screen from the host's context-available
 * callback; setting injected first means a repeated callback skips the work.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddWorkDetailsActivity;

public final class AddWorkDetailsContextListener implements OnContextAvailableListener {
    public final BaseGroupActivityB host;

    public AddWorkDetailsContextListener(BaseGroupActivityB activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseGroupActivityB base = host;
        if (!base.injected) {
            base.injected = true;
            // This cast, and the host cast below, throw ClassCastException on a mismatched type.
            AddWorkDetailsActivity_GeneratedInjector injector = (AddWorkDetailsActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AddWorkDetailsActivity activity = (AddWorkDetailsActivity) base;
            injector.injectAddWorkDetailsActivity();
        }
    }
}
