package app.listeners;

import com.fendeno.app.activity.MainActivity;

/**
 * Injector the component implements for the main screen, passing the activity so its fields are set.
 */
public interface MainEntryPoint {
    /**
     * The activity is passed so the component can assign its injected fields.
     */
    void injectMainActivity(MainActivity activity);
}
