/*
 * Lets Glide read one ByteBuffer more than once. Each rewindAndGet moves the position back to the
 * start, and the Factory makes one rewinder per buffer.
 */
package app.buffer;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.data.DataRewinder;

public final class ByteBufferRewinder implements DataRewinder<ByteBuffer> {
    public final ByteBuffer buffer;

    public static final class Factory implements DataRewinder.Factory<ByteBuffer> {
        @Override
        @NonNull
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public final DataRewinder<ByteBuffer> build(ByteBuffer buff) {
            return new ByteBufferRewinder(buff);
        }
    }

    public ByteBufferRewinder(ByteBuffer buff) {
        this.buffer = buff;
    }

    @Override
    @NonNull
    public final ByteBuffer rewindAndGet() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public final void cleanup() {
    }
}
