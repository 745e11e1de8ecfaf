package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.ViewAllLikesActivity;

/**
 * Runs injection once through LikeEntryPoint when the host first gets a context.
 */
public final class ViewAllLikesContextListener implements OnContextAvailableListener {
    public final BaseViewAllLikesActivity host;

    public ViewAllLikesContextListener(BaseViewAllLikesActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseViewAllLikesActivity base = host;
        // The injected flag keeps injection to one pass per host instance.
        if (!base.injected) {
            base.injected = true;
            LikeEntryPoint injector = (LikeEntryPoint) base.n();
            // type check of the host activity
            ViewAllLikesActivity activity = (ViewAllLikesActivity) base;
            injector.inject();
        }

    }
}
