/*
 * Each call to get builds a fresh ApplicationComponent over the same held context, so a caller
 * that wants one shared component must keep the first one it gets.
 */
package app.context;

import android.content.Context;

import app.di.ApplicationComponent;

import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

/**
 * Supplies the application component, built over the held application context.
 */
public final class ContextHolder implements ComponentSupplier {

    public final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return new ApplicationComponent(new ApplicationContextModule(context));
    }
}
