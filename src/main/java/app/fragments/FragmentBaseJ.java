/*
 * Base for a fragment that must be an AdminsFragment at runtime. It wraps the host context and
 * inflater so that lookups reach the fragment's generated component, and it calls injectMenu once
 * on first attach. The Context overload of onAttach is not final, unlike the Activity one, so a
 * subclass may override it but must call super to keep wrapping and injection.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class FragmentBaseJ extends BaseFragment implements GeneratedComponentManager<Object> {
	public ContextWrapper contextWrapper;

	public boolean injected = false;

	/**
	 * Creates the wrapper once from the current base context and records the library flag
	 * alongside it. Later calls return immediately.
	 */
	public final void ensureContextWrapper() {
		if (contextWrapper == null) {
			Context baseContext = super.getContext();

			contextWrapper = FragmentComponentManager.createContextWrapper(baseContext, this);

			hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Context getContext() {
		// When the host context is gone and the flag is false, the result is null; otherwise the
		// cached wrapper is returned.
		if (super.getContext() == null && !hasParentContext) {
			return null;
		}

		ensureContextWrapper();

		return contextWrapper;
	}

	public volatile FragmentComponentManager componentManager;

	public final Object componentLock = new Object();

	@Override
	public final Object generatedComponent() {
		// Lazy, thread-safe creation: a volatile check first, then a recheck inside componentLock,
		// so only one manager ever exists for this fragment.
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = new FragmentComponentManager(this);
				}
			}
		}

		return componentManager.generatedComponent();
	}

	public boolean hasParentContext;

	@CallSuper
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		ensureContextWrapper();

		// Setting injected before the call limits injectMenu to one run. The cast needs the
		// component to implement FragmentEntryPointM.
		if (!injected) {
			injected = true;

			FragmentEntryPointM injector = ((FragmentEntryPointM) generatedComponent());

			AdminsFragment fragment = (AdminsFragment) this;

			injector.injectMenu();
		}
	}

	@Override
	public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

		return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
	}

	@CallSuper
	@MainThread
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		ContextWrapper contextWrapper = this.contextWrapper;

		// Allows a repeat attach only to the activity the existing wrapper resolves to; a
		// different activity raises IllegalStateException.
		Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

		ensureContextWrapper();

		if (!injected) {
			injected = true;

			FragmentEntryPointM injector = ((FragmentEntryPointM) generatedComponent());

			AdminsFragment fragment = (AdminsFragment) this;

			injector.injectMenu();
		}
	}

	@Override
	public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}
}
