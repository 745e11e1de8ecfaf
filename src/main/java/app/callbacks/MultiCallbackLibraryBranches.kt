package app.callbacks

import com.google.firebase.crashlytics.internal.common.Utils
import n4.Task

/**
 * Library branches taken out of [MultiCallback], moved here unchanged; kept out of the build
 * (see README.md).
 */
class MultiCallbackLibraryBranches(val kind: Int, val target: Any) :
    w0.b_2.a_2<Any?>,
    c1.h_2.a_2<k2.d.b_2>,
    n4.b_2<Any?, Any?> {

    /**
     * Called with a finished buffer; target must be a k2.d, otherwise the cast throws
     * ClassCastException.
     */
    override fun b(buffer: k2.d.b_2) {
        val decoder = target as k2.d
        // Reset the buffer and add it back to the decoder's list
        buffer.a = 0
        buffer.c = null
        decoder.b.add(buffer)
    }

    override fun execute(): Any? {
        val initializer = target as u0.s_2
        // Reschedule every context returned by the store
        for (context in initializer.b.p()) {
            initializer.c.b(context, 1)
        }
        // The loop's work is the side effect; callers always get null.
        return null
    }

    override fun then(task: Task<Any?>): Any? {
        // Delegates task completion to the continuation stored in target.
        return Utils.b(target as n4.k_2<Any?>, task)
    }
}
