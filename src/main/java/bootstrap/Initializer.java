package bootstrap;

/**
 * Start-up bookkeeping: remembers when the application process started; later calls keep the
 * first time.
 */
public final class Initializer {
    public static long startedAt;

    public static synchronized void start() {
        // Zero means not started yet. Synchronized keeps two first calls from both setting it.
        if (startedAt == 0L) {
            startedAt = System.currentTimeMillis();
        }
    }
}
