/*
 * Declares bindHost, which receives a ProfileFragment and returns nothing.
 */
package app.fragments;

public interface FragmentEntryPointB {
	void bindHost(ProfileFragment host);
}
