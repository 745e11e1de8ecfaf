/*
 * Gives a fragment a Hilt component and a context wrapper tied to it. Both onAttach overloads call
 * super first, then build the wrapper from the now non-null context, then inject once through
 * FragmentEntryPointG. A double-checked lock guards the lazily built component manager.
 * getContext, the layout inflater and the view-model factory all route through Hilt, so inflated
 * views and view models resolve against this fragment's component.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import android.content.ContextWrapper;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltFragmentBaseB extends BaseFragment implements GeneratedComponentManager<Object> {

    /**
     * Read without the lock on the fast path, which is why it is volatile.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    /**
     * Never reset, so injection happens at most once for the whole life of this instance.
     */
    public boolean injected = false;

    public ContextWrapper componentContext;

    public boolean contextReady;

    /**
     * Guarded by the null check, so repeated attach calls reuse the first wrapper.
     */
    public final void initContextWrapper() {
        if (componentContext == null) {
            // Needs super.onAttach to have run already; before that, super.getContext() is null.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Nullable
    @Override
    public final Context getContext() {
        // Returns null only when no host context exists and the flag stored at wrapper creation
        // was false.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContextWrapper();
        return componentContext;
    }

    private FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void inject() {
        if (!injected) {
            injected = true;
            FragmentEntryPointG entryPoint = ((FragmentEntryPointG) (generatedComponent()));
            // Throws ClassCastException unless the concrete class is LinksFragment.
            LinksFragment linksFragment = ((LinksFragment) (this));
            entryPoint.injectView();
        }
    }

    @Override
    public final Object generatedComponent() {
        // Skips the lock once the manager exists; the inner check covers two threads racing on the
        // first call.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    @CallSuper
    public final void onAttach(@NonNull
    Context context) {
        super.onAttach(context);
        // The wrapper is created before inject, and inject reaches the component through
        // generatedComponent.
        initContextWrapper();
        inject();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Rewraps the inflater's context so that views inflated for this fragment see its
        // component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public final void onAttach(@NonNull
    Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // Passes when no wrapper exists yet; otherwise the wrapper's activity must be the same
        // instance as the new one.
        Preconditions.checkState(((wrapper == null) || (FragmentComponentManager.findActivity(wrapper) == activity)), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @NonNull
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory superFactory = super.getDefaultViewModelProviderFactory();
        return DefaultViewModelFactories.getFragmentFactory(this, superFactory);
    }
}
