/*
 * Wraps one of two factory bodies behind ComponentFactory, chosen by the int passed at
 * construction together with the object it acts on.
 */
package com.google.firebase.components;

import com.google.firebase.crashlytics.CrashlyticsRegistrar;

public final class c implements ComponentFactory {
    public final int a;
    public final Object b;

    public c(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    // The kind given to the constructor selects which factory body runs.
    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.a) {
            case 0:
                return Component.b(this.b, componentContainer);
            default:
                // Any kind other than 0 lands here, so b must then be a CrashlyticsRegistrar or
                // the cast throws.
                return CrashlyticsRegistrar.a((CrashlyticsRegistrar) this.b, componentContainer);
        }
    }
}
