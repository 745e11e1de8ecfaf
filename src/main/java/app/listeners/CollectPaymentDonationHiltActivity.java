package app.listeners;

/**
 * Hilt base of the payment and donation screen.
 */
public abstract class CollectPaymentDonationHiltActivity extends ComponentActivityBase {
}
