package listeners;

import app.listeners.ComponentActivityBase;

/**
 * Hilt base of the filtered member list screen.
 */
public abstract class MemberFilteredHiltActivity extends ComponentActivityBase {
}
