/*
 * Casts an item to OptionItem2 and returns its value as a String, used to sort options.
 */
package app.profile

import api.model.OptionItem2

object OptionValueGetter {
    fun get(p: Any?): String = (p as OptionItem2).value as String
}
