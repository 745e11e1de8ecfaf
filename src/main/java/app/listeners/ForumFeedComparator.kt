package app.listeners

import java.util.Comparator
import api.model.Contacts

/**
 * T is unused, and a and b are never read, so every pair compares as the same two strings.
 */
class ForumFeedComparator<T>(
    val comparator: Comparator<String>
) : Comparator<Contacts> {

    // Both keys are the string form of the same shared selector instance.
    override fun compare(a: Contacts, b: Contacts): Int {
        val firstName = NameGetter.INSTANCE.toString()
        val secondName = NameGetter.INSTANCE.toString()
        // Because both strings are identical, any consistent comparator returns 0 here.
        return comparator.compare(firstName, secondName)
    }
}
