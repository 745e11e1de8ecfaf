/*
 * Interface declaring a single no-argument toggle method.
 */
package app.listeners;

public interface TextEntryPoint {
    public void toggle();
}
