/*
 * Injects a BaseOtpActivity host, whose constructor registers this listener, by casting its
 * activity component to OtpActivity_GeneratedInjector and calling it once the context is
 * available.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.OtpActivity;

public final class OtpContextListener implements OnContextAvailableListener {
    public final BaseOtpActivity host;

    public OtpContextListener(BaseOtpActivity activityBase) {
        host = activityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        BaseOtpActivity base = host;
        // Setting the flag first keeps injection to a single run per host.
        if (!base.injected) {
            base.injected = true;
            // ClassCastException if the component is not this injector type.
            OtpActivity_GeneratedInjector injector = (OtpActivity_GeneratedInjector) base.generatedComponent();
            // type check of the host activity
            OtpActivity activity = (OtpActivity) base;
            injector.injectOtpActivity();
        }

    }
}
