/*
 * Declares injectMenu, which FragmentBaseJ calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointM {
	void injectMenu();
}
