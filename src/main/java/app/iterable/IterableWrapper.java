package app.iterable;

import java.util.Iterator;

import marker.Marker;
import sequence.SequenceSource;

/**
 * Each iterator() call asks the wrapped source again rather than caching.
 */
public final class IterableWrapper implements Iterable<Object>, Marker {
    public final Sequence iterable;

    public IterableWrapper(SequenceSource iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
