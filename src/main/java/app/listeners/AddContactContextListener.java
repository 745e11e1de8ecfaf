/*
 * Callback the host activity registers in its constructor: on the first context-available event it
 * sets host.injected, then casts the host's component to AddContactEntryPoint and calls initialize
 * on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddContactActivity;

public final class AddContactContextListener implements OnContextAvailableListener {
    public final AddContactHiltActivity host;

    public AddContactContextListener(AddContactHiltActivity host) {
        this.host = host;
    }

    @Override
    public final void onContextAvailable(Context context) {
        // Later callbacks return here, so initialize runs at most once per host.
        if (host.injected) {
            return;
        }
        host.injected = true;
        AddContactEntryPoint entryPoint = (AddContactEntryPoint) host.generatedComponent();
        AddContactActivity activity = (AddContactActivity) host;
        entryPoint.initialize();
    }
}
