/*
 * Declares injectFragment, the no-argument hook FragmentBaseP calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointA {
	void injectFragment();
}
