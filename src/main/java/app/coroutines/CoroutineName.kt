package app.coroutines

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineName protected constructor() : 
    AbstractCoroutineContextElement(CoroutineName) {
    // Every instance carries the same (null) name, so all instances are equal
    override fun equals(other: Any?): Boolean {
        return this === other || other is CoroutineName
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which treats every instance as equal.
     */
    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "CoroutineName(null)"
    }

    companion object Key : CoroutineContext.Key<CoroutineName>
}
