/*
 * Declares a single no-argument dismiss action for implementers to supply.
 */
package app.listeners;

public interface Dismissible {
    void dismiss();
}
