/*
 * Glide resource holding a byte array, so decoded bytes can be cached and passed on like any other
 * resource.
 */
package app.buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public final class ByteArrayResource implements Resource<byte[]> {

    public final byte[] bytes;

    public ByteArrayResource(byte[] bs) {
        Preconditions.checkNotNull(bs);
        this.bytes = bs;
    }

    @Override
    @NonNull
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    @NonNull
    public final byte[] get() {
        return this.bytes;
    }

    @Override
    public final int getSize() {
        // Glide counts this size against its cache limits. recycle has nothing to release because
        // the array is only held here.
        return this.bytes.length;
    }

    @Override
    public final void recycle() {
    }
}
