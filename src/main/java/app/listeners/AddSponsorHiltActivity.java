package app.listeners;

import com.fendeno.app.activity.AddSponsorActivity;

/**
 * Hilt base of AddSponsorActivity; once the context is first available it hands the activity to its
 * entry point, which assigns the shared API client.
 */
public abstract class AddSponsorHiltActivity extends ComponentActivityBase {
    public AddSponsorHiltActivity() {
        // Registered in the constructor, so the listener is in place before the first context
        // arrives in onCreate.
        addOnContextAvailableListener(context -> {
            if (!injected) {
                // The flag is set first, so injection runs once per instance.
                injected = true;
                ((SponsorAddedListener) generatedComponent()).onSponsorAdded((AddSponsorActivity) this);
            }
        });
    }
}
