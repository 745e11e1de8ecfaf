/*
 * Declares injectDialog, the no-argument hook FragmentBaseN calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointE {
	void injectDialog();
}
