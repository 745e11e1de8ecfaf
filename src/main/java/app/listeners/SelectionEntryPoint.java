/*
 * Interface declaring a single no-argument select method.
 */
package app.listeners;

public interface SelectionEntryPoint {
    public void select();
}
