/*
 * Atom subclass whose no-argument constructor tags it with box type "name".
 */
package app.session;

import app.media.BoxType;
import app.util.UnsupportedOps;

import java.nio.ByteBuffer;

public final class NamedBox extends Atom {
    @Override
    public final void write(ByteBuffer byteBuffer) {
        UnsupportedOps.raise(null);
        throw null;
    }

    public NamedBox() {
        super(new BoxType("name"));
    }
}
