/*
 * One-method hook that AllAttendanceContextListener calls once after the host's context exists.
 */
package app.listeners;

public interface AllAttendanceEntryPoint {
    public void initialize();
}
