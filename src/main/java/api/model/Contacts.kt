/*
 * Pairs a contact's image Uri with a name and number, and bases equality, hashing and printing on
 * all three.
 */
package api.model

import android.net.Uri

class Contacts(val image: Uri, val name: String, val number: String) {
    override fun hashCode(): Int {
        // The Uri's hash seeds the result, then name and number are folded in with the factor 31.
        var result = image.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + number.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Contacts) return false

        if (image != other.image) return false
        if (name != other.name) return false
        if (number != other.number) return false

        return true
    }

    override fun toString(): String {
        return "Contacts(image=$image, name=$name, number=$number)"
    }


}
