package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.GroupMenuActivity;

/**
 * Runs member injection for the host once, when the host first gets a context.
 */
public final class GroupMenuContextListener implements OnContextAvailableListener {
    public final BaseGroupMenuActivity host;

    public GroupMenuContextListener(BaseGroupMenuActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseGroupMenuActivity base = host;
        // The injected flag keeps injection to one pass per host instance.
        if (!base.injected) {
            base.injected = true;
            GroupMenuActivity_GeneratedInjector injector = (GroupMenuActivity_GeneratedInjector) base.n();
            // type check of the host activity
            GroupMenuActivity activity = (GroupMenuActivity) base;
            injector.injectGroupMenuActivity();
        }

    }
}
