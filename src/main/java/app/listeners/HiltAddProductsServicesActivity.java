package app.listeners;

/**
 * Hilt base of the add-products-and-services screen.
 */
public abstract class HiltAddProductsServicesActivity extends ComponentActivityBase {
}
