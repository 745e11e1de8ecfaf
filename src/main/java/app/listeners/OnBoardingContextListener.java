/*
 * Registered by BaseOnBoardingActivity's constructor. On context availability it casts the host's
 * activity component to OnBoardingActivity_GeneratedInjector and calls its inject method, once per
 * host.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.OnBoardingActivity;

public final class OnBoardingContextListener implements OnContextAvailableListener {
    public final BaseOnBoardingActivity host;

    public OnBoardingContextListener(BaseOnBoardingActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseOnBoardingActivity base = host;
        // Because injected is set before injecting, a second callback on this host does nothing.
        if (!base.injected) {
            base.injected = true;
            // The cast raises ClassCastException if the component does not implement this
            // interface.
            OnBoardingActivity_GeneratedInjector injector = (OnBoardingActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            OnBoardingActivity activity = (OnBoardingActivity) base;
            injector.injectOnBoardingActivity();
        }

    }
}
