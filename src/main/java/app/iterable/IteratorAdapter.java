/*
 * Presents one existing iterator as a Sequence. Every call returns that same iterator, so its
 * elements can be consumed only once across all traversals.
 */
package app.iterable;

import java.util.Iterator;

import kotlin.sequences.Sequence;

public final class IteratorAdapter implements Sequence<Object> {
    public final Iterator iterator;

    public IteratorAdapter(Iterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public final Iterator<Object> iterator() {
        return this.iterator;
    }
}
