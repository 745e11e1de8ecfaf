package app.iterable

/**
 * Lazily skips the first count elements; getItem stacks further drops onto this one.
 */
class DropSequence<T>(
    private val sequence: Sequence<T>,
    private val count: Int
) : Sequence<T>, IndexedIterable<T> {

    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun getItem(n: Int): DropSequence<T> {
        // E.g. count = Int.MAX_VALUE, n = 1 wraps to Int.MIN_VALUE, so the drops are nested
        // instead of summed.
        val newCount = count + n
        return if (newCount < 0)
            DropSequence(this, n)  // count + n overflowed, so drop n more from this sequence
        else
            DropSequence(sequence, newCount)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        // Each iterator drops afresh, so the skipped elements are read again on every iteration.
        var remaining = count

        // Do not drop an iterator unless the first element is requested.
        private fun drop() {
            // A source shorter than count is drained here, and hasNext then returns false.
            while (remaining > 0 && iterator.hasNext()) {
                iterator.next()
                remaining--
            }
        }

        override fun hasNext(): Boolean {
            drop()
            return iterator.hasNext()
        }

        override fun next(): T {
            drop()
            return iterator.next()
        }
    }
}
