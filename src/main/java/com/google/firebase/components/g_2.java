/*
 * Packs one of two deferred tasks into a Runnable, picked by the int given at construction, with
 * the two objects it passes on when run.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.inject.Provider;

import java.util.Map;

public final class g_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public g_2(int kind, Object target, Object argument) {
        this.a = kind;
        this.b = target;
        this.c = argument;
    }

    // The kind given to the constructor selects which task runs.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                ComponentRuntime.c((LazySet) this.b, (Provider) this.c);
                return;
            // Every kind other than 0 runs this branch, which needs b to be a Map.Entry and c an
            // Event, or the casts throw.
            default:
                EventBus.a((Map.Entry) this.b, (Event) this.c);
                return;
        }
    }
}
