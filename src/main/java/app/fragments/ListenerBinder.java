/*
 * Declares bindListener, which receives an OrganizationDetailsFragment and returns nothing.
 */
package app.fragments;

public interface ListenerBinder {
	void bindListener(OrganizationDetailsFragment fragment);
}
