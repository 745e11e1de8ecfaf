/*
 * On the host's first context-available callback, sets host.injected and passes the host, cast to
 * QuickProfileActivity, to onQuickProfile on its component cast to QuickProfileListener.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.QuickProfileActivity;

public final class QuickProfileContextListener implements OnContextAvailableListener {
    public final QuickProfileHiltActivity host;

    public QuickProfileContextListener(QuickProfileHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Later callbacks return here.
        if (host.injected) {
            return;
        }
        host.injected = true;
        ((QuickProfileListener) host.generatedComponent()).onQuickProfile((QuickProfileActivity) host);
    }
}
