/*
 * A Sequence that also hands out a DropSequence for a given index.
 */
package app.iterable;

import kotlin.sequences.Sequence;

public interface IndexedIterable<T> extends Sequence<T> {
    DropSequence getItem(int index);
}
