/*
 * Property reference to Contacts.name whose get casts the receiver to Contacts and reads name; a
 * single instance is shared through INSTANCE.
 */
package app.listeners

import kotlin.jvm.internal.PropertyReference1Impl
import api.model.Contacts

// Reference to the name property of Contacts
class NameGetter : PropertyReference1Impl(Contacts::class.java, "name", "getName()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as Contacts).name
    }

    companion object {
        @JvmField
        val INSTANCE = NameGetter()
    }
}
