/*
 * UserGroupProfileContextListener casts the activity component to this type, then calls its
 * method.
 */
package app.listeners;

public interface UserGroupProfileActivity_GeneratedInjector {
    void injectUserGroupProfileActivity();
}
