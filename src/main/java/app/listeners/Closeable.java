/*
 * Declares a single no-argument close action; implementers decide its effect.
 */
package app.listeners;

public interface Closeable {
    void close();
}
