/*
 * Runs once per host when its context first becomes available: flags the host as injected, casts
 * its component to AddHighSchoolEntryPoint and calls loading.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddHighSchoolActivity;

public final class AddHighSchoolContextListener implements OnContextAvailableListener {
    public final AddHighSchoolHiltActivity host;

    public AddHighSchoolContextListener(AddHighSchoolHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // A second context callback stops here, so loading is not called twice.
        if (host.injected) {
            return;
        }
        host.injected = true;
        AddHighSchoolEntryPoint entryPoint = (AddHighSchoolEntryPoint) host.generatedComponent();
        AddHighSchoolActivity activity = (AddHighSchoolActivity) host;
        entryPoint.loading();
    }
}
