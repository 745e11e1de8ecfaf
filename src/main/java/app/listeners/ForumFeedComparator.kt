package app.listeners

import java.util.Comparator
import api.model.Contacts

/**
 * Compares two [Contacts] items by their names ([NameGetter.INSTANCE]) with the given comparator;
 * T is unused.
 */
class ForumFeedComparator<T>(
    val comparator: Comparator<String>
) : Comparator<Contacts> {

    // Both keys are read through the shared name selector.
    override fun compare(a: Contacts, b: Contacts): Int {
        val firstName = NameGetter.INSTANCE.get(a) as String
        val secondName = NameGetter.INSTANCE.get(b) as String
        return comparator.compare(firstName, secondName)
    }
}
