package app.listeners;

/**
 * Injector the component implements for the OTP screen.
 */
public interface OtpActivity_GeneratedInjector {
    /**
     * Declared with no parameters, so the OTP screen is not passed in.
     */
    void injectOtpActivity();
}
