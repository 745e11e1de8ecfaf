/*
 * ViewAllLikesContextListener casts the activity component to this type, then calls inject.
 */
package app.listeners;

public interface LikeEntryPoint {
    void inject();
}
