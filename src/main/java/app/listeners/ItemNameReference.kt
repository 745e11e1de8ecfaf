package app.listeners

import api.model.Contacts

/**
 * Returns the name of a Contacts item, which may be null.
 */
object ItemNameReference {
    fun get(item: Contacts): String? = item.name
}
