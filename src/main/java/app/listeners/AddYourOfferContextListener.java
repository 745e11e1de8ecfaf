/*
 * Injects a BaseAddYourOfferActivity host, which registers this listener in its constructor, by
 * casting the host's activity component to AddYourOfferActivity_GeneratedInjector and calling it
 * once the context is available.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddYourOfferActivity;

public final class AddYourOfferContextListener implements OnContextAvailableListener {
    public final BaseAddYourOfferActivity host;

    public AddYourOfferContextListener(BaseAddYourOfferActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseAddYourOfferActivity base = host;
        // Guard flag set first so injection happens at most once per host instance.
        if (!base.injected) {
            base.injected = true;
            // ClassCastException here if the component is not an
            // AddYourOfferActivity_GeneratedInjector.
            AddYourOfferActivity_GeneratedInjector injector = (AddYourOfferActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            AddYourOfferActivity activity = (AddYourOfferActivity) base;
            injector.injectAddYourOfferActivity();
        }

    }
}
