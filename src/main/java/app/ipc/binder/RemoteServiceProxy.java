/*
 * Minimal IInterface that stores a binder at construction and returns that same binder from
 * asBinder, adding no calls of its own.
 */
package app.ipc.binder;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceProxy implements IInterface {
    public final IBinder binder;

    public RemoteServiceProxy(IBinder iBinder) {
        this.binder = iBinder;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
