/*
 * Registered by BaseAdminSectionDetailsActivity's constructor. When the context is available, it
 * obtains the host's activity component through generatedComponent, casts it to
 * AdminSectionDetailsActivity_GeneratedInjector and invokes its inject method, at most once for
 * each host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AdminSectionDetailsActivity;

public final class AdminSectionDetailsContextListener implements OnContextAvailableListener {
    public final BaseAdminSectionDetailsActivity host;

    public AdminSectionDetailsContextListener(BaseAdminSectionDetailsActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAdminSectionDetailsActivity base = host;
        // Marking injected before injecting makes every later callback on this host a no-op.
        if (!base.injected) {
            base.injected = true;
            // The cast throws ClassCastException if the component does not implement this
            // injector.
            AdminSectionDetailsActivity_GeneratedInjector injector = (AdminSectionDetailsActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AdminSectionDetailsActivity activity = (AdminSectionDetailsActivity) base;
            injector.injectAdminSectionDetailsActivity();
        }

    }
}
