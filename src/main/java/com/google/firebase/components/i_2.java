/*
 * Serves one of two values through Provider, selected by the int given at construction along with
 * the object it passes on.
 */
package com.google.firebase.components;

import android.content.Context;

import com.google.firebase.heartbeatinfo.DefaultHeartBeatInfo;
import com.google.firebase.inject.Provider;

public final class i_2 implements Provider {
    public final int a;
    public final Object b;

    public i_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    // The kind given to the constructor selects which value is provided.
    @Override // com.google.firebase.inject.Provider
    public final Object get() {
        switch (this.a) {
            case 0:
                return ComponentRuntime.Builder.a((ComponentRegistrar) this.b);
            default:
                // Every kind but 0 reaches here, so b must be a Context or the cast throws.
                return DefaultHeartBeatInfo.c((Context) this.b);
        }
    }
}
