/*
 * Injects its HiltEditAboutGroupActivity host when the context becomes available: it reads and
 * sets the host's injected flag, then casts the host's component to
 * EditAboutGroupActivity_GeneratedInjector and calls it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.EditAboutGroupActivity;

public final class EditAboutGroupContextListener implements OnContextAvailableListener {
    public final HiltEditAboutGroupActivity host;

    public EditAboutGroupContextListener(HiltEditAboutGroupActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        HiltEditAboutGroupActivity base = host;
        // The flag is set before injection so that later callbacks on the same host skip it.
        if (!base.injected) {
            base.injected = true;
            // ClassCastException results if the component is not this injector type.
            EditAboutGroupActivity_GeneratedInjector injector = (EditAboutGroupActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            EditAboutGroupActivity activity = (EditAboutGroupActivity) base;
            injector.injectEditAboutGroupActivity();
        }

    }
}
