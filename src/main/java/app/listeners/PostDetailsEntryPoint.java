package app.listeners;

import com.fendeno.app.activity.PostDetailsActivity;

/**
 * Injector the component implements for the post details screen, passing the activity so its fields are set.
 */
public interface PostDetailsEntryPoint {
    void inject(PostDetailsActivity activity);
}
