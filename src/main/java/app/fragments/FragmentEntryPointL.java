/*
 * Declares injectList, which FragmentBaseI calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointL {
	void injectList();
}
