/*
 * Injects the about-group screen once: when the context first becomes available, the host's
 * injected flag is set before injecting, so any later context callback is a no-op.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AboutGroupActivity;

public final class AboutGroupContextListener implements OnContextAvailableListener {
    public final BaseGroupActivityA host;

    public AboutGroupContextListener(BaseGroupActivityA activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseGroupActivityA base = host;
        if (!base.injected) {
            base.injected = true;
            // This cast and the host cast below throw ClassCastException if the component or the
            // activity is of another type.
            AboutGroupActivity_GeneratedInjector injector = (AboutGroupActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AboutGroupActivity activity = (AboutGroupActivity) base;
            injector.injectAboutGroupActivity();
        }
    }
}
