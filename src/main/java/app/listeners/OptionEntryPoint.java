/*
 * Interface declaring one no-argument choose method.
 */
package app.listeners;

public interface OptionEntryPoint {
    public void choose();
}
