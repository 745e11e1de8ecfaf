package app.iterable

import java.util.NoSuchElementException

/**
 * [Sequence] implementation that starts with the value of [initialValue]
 * and then applies [nextFunction] to each previous value until it returns null.
 */
class GeneratorSequence<T : Any>(
    private val initialValue: () -> T?,
    private val nextFunction: (T) -> T?
) : Sequence<T> {
    /**
     * Each iterator calls initialValue again, so every iteration restarts from the first value.
     */
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var value: T? = null

        /*
         *   -2     -> Initial value not yet computed
         *   -1     -> Next value not yet computed
         *   0   -> Known to be done
         *   1   -> Has next
         */
        var state = -2

        fun calcNext() {
            // value!! holds because nextFunction runs only after a non-null value was produced.
            val _value = if (state == -2) initialValue() else nextFunction(value!!)
            value = if (_value == null) {
                // State 0 is final: neither hasNext nor next recomputes once it is set.
                state = 0
                null
            } else {
                state = 1
                _value
            }
        }

        override fun next(): T {
            // next works without a prior hasNext; it computes the value itself.
            if (state < 0)
                calcNext()
            if (state == 0)
                throw NoSuchElementException()
            // Reached only in state 1, where value is non-null.
            val result = value
                ?: throw kotlin.NullPointerException("null cannot be cast to non-null type T of kotlin.sequences.GeneratorSequence")
            // Marks the value consumed, so the next call computes its successor.
            state = -1
            return result
        }

        override fun hasNext(): Boolean {
            // Repeated hasNext calls do not advance the sequence.
            if (state < 0) calcNext()
            return state == 1
        }
    }
}
