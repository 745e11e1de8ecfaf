package listeners;

import app.listeners.ComponentActivityBase;

/**
 * Hilt base of the own profile screen.
 */
public abstract class MyProfileHiltActivity extends ComponentActivityBase {
}
