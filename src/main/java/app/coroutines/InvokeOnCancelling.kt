/*
 * Job node that runs a cancellation handler at most once: the first cancel call to win the
 * compare-and-set on the volatile _invoked field invokes it, from any thread.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import text.ErrorMessageParser

class InvokeOnCancelling(job: Job, handler: CancellationHandler) : JobNode<Job>(job) {
    val handler: (Throwable?) -> Unit = handler

    companion object {
        /**
         * The updater finds _invoked by name, so renaming that field breaks this lookup.
         */
        val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnCancelling> = 
            AtomicIntegerFieldUpdater.newUpdater(
                InvokeOnCancelling::class.java, 
                "_invoked"
            )
    }

    // Set once so the handler runs at most one time
    @Volatile
    private var _invoked: Int = 0

    override fun cancel(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) {
            handler.invoke(cause)
        }
    }

    override fun toString(): String {
        return "InvokeOnCancelling[${ErrorMessageParser.simpleClassName(this)}@${ErrorMessageParser.hexAddress(this)}]"
    }
}
