/*
 * Declares injectAdapter, which FragmentBaseO calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointI {
	void injectAdapter();
}
