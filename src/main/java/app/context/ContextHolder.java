package app.context;

import android.content.Context;

import app.di.ApplicationComponent;

/**
 * Holds the application component, which is stored as a Context.
 */
public final class ContextHolder {

    public final Context context;

    public ContextHolder(ApplicationComponent context) {
        this.context = context;
    }
}
