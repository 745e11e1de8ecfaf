/*
 * Declares injectReceiver, a single no-argument method that returns nothing.
 */
package app.fragments;

public interface FragmentEntryPointF {
	void injectReceiver();
}
