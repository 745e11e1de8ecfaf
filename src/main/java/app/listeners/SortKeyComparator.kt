package app.listeners

import api.model.Contacts

/**
 * Compares two [Contacts] items by the string form of [NameGetter.INSTANCE],
 * using the given comparator.
 */
class SortKeyComparator<T>(private val comparator: Comparator<Any?>
) : Comparator<Any?> {
    /**
     * Both keys come from the same selector and ignore a and b, so every pair compares as equal to
     * the wrapped comparator.
     */
    override fun compare(a: Any?, b: Any?): Int {
        a as Contacts?
        val selector = NameGetter.INSTANCE
        val first = selector.toString()
        b as Contacts?
        val second = selector.toString()
        return comparator.compare(first, second)
    }
}
