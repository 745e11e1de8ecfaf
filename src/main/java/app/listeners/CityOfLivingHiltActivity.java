package app.listeners;

/**
 * Hilt base of the city-of-living filter screen.
 */
public abstract class CityOfLivingHiltActivity extends ComponentActivityBase {
}
