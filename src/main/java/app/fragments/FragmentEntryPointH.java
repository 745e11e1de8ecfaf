/*
 * Declares injectPreference, which FragmentBaseH calls once on first attach.
 */
package app.fragments;

public interface FragmentEntryPointH {
	void injectPreference();
}
