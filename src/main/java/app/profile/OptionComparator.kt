/*
 * Orders OptionItem2 entries by their value text, using the given string comparator, such as
 * case-insensitive order.
 */
package app.profile

import api.model.OptionItem2

class OptionComparator(private val comparator: Comparator<String>) : Comparator<OptionItem2> {
    override fun compare(o1: OptionItem2, o2: OptionItem2): Int {
        val arg0: String = OptionValueGetter.get(o1)
        val arg1: String = OptionValueGetter.get(o2)
        return comparator.compare(arg0, arg1)
    }
}
