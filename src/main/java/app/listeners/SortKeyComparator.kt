package app.listeners

import api.model.Contacts

/**
 * Compares two [Contacts] items by the string form of [NameGetter.INSTANCE],
 * using the given comparator.
 */
class SortKeyComparator<T>(private val comparator: Comparator<Any?>
) : Comparator<Any?> {
    /**
     * Both keys are the names of a and b, read through the same selector.
     */
    override fun compare(a: Any?, b: Any?): Int {
        a as Contacts?
        val selector = NameGetter.INSTANCE
        val first = selector.get(a)
        b as Contacts?
        val second = selector.get(b)
        return comparator.compare(first, second)
    }
}
