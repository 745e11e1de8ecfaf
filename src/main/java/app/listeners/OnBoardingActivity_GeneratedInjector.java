package app.listeners;

/**
 * Injector the component implements for the onboarding screen.
 */
public interface OnBoardingActivity_GeneratedInjector {
    /**
     * Takes no argument, so the screen is not handed over through this method.
     */
    void injectOnBoardingActivity();
}
