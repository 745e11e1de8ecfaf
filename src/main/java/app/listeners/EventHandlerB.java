/*
 * Callback whose only method is handle, taking no arguments and returning void.
 */
package app.listeners;

public interface EventHandlerB {
    void handle();
}
