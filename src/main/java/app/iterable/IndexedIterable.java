package app.iterable;

/**
 * Sequence that also allows lookup by index, returning a DropSequence.
 */
public interface IndexedIterable<T> extends Sequence<T> {
    DropSequence getItem(int index);
}
