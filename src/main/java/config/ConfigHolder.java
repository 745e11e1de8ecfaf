package config;

/**
 * App-wide switches in one shared instance; the application turns enabled on once it has set
 * itself up.
 */
public final class ConfigHolder {
    private static final ConfigHolder INSTANCE = new ConfigHolder();

    /**
     * volatile, so the application's write is seen by reads on other threads.
     */
    public volatile boolean enabled;

    public static ConfigHolder getInstance() {
        return INSTANCE;
    }
}
