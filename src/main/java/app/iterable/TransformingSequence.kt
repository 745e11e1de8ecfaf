package app.iterable

/**
 * [Sequence] implementation that wraps another [sequence],
 * and returns its elements transformed by the [transformer] function.
 */
class TransformingSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * The transformer runs once per element per iteration, and its results are not cached.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun next(): R = transformer(iterator.next())
        // Checking for more elements never invokes the transformer.
        override fun hasNext(): Boolean = iterator.hasNext()
    }
}
