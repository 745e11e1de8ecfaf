/*
 * Lets Java for-each loops walk a Kotlin Sequence; each iterator call asks the sequence for a new
 * iterator.
 */
package app.iterable;

import java.util.Iterator;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class IterableWrapper implements Iterable<Object>, KMappedMarker {
    public final Sequence iterable;

    public IterableWrapper(Sequence iterable) {
        this.iterable = iterable;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterable.iterator();
    }
}
