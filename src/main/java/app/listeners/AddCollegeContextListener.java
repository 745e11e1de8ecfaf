/*
 * Performs one-time setup on a HiltAddCollegeActivity once its Context becomes available. That
 * activity's constructor registers this listener. The callback sets the activity's injected flag,
 * gets the activity's component through generatedComponent and calls onEvent on it.
 */
package app.listeners;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.fendeno.app.activity.AddCollegeActivity;

public final class AddCollegeContextListener implements OnContextAvailableListener {
    public final HiltAddCollegeActivity activity;

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        HiltAddCollegeActivity hiltAddCollegeActivity = this.activity;
        // The flag is checked and set before any other work, so later context callbacks on the
        // same activity skip the setup.
        if (!hiltAddCollegeActivity.injected) {
            hiltAddCollegeActivity.injected = true;
            AddCollegeComponent component = (AddCollegeComponent) hiltAddCollegeActivity.generatedComponent();
            // Type check only
            AddCollegeActivity addCollegeActivity = (AddCollegeActivity) hiltAddCollegeActivity;
            component.onEvent();
        }
    }

    public AddCollegeContextListener(HiltAddCollegeActivity hiltAddCollegeActivity) {
        this.activity = hiltAddCollegeActivity;
    }
}
