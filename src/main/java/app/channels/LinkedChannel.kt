/*
 * Channel whose offer first tries the parent's offerInternal. Only when that returns OFFER_FAILED
 * does it append a SendNode for the element to the queue. It reports its buffer as always empty
 * and itself as always full. A ClosedNode read from the queue stops the append. onClosed walks the
 * SendNodes linked after the one found next to the closed node.
 */
package app.channels

import app.errors.NullCastException
import app.results.CodeEntryAdder
import kotlinx.coroutines.internal.j_2

internal class LinkedChannel<E> : ContactObserver<E>() {
    override val isBufferAlwaysEmpty: Boolean get() = true
    override val isFull: Boolean get() = true

    override fun offerInternal(element: E): Any {
        while (true) { // lock-free loop on offer
            val result = super.offerInternal(element)
            when {
                // Success and closed results go straight back to the caller. Only OFFER_FAILED
                // falls through to the append path below, and any other value is an error.
                result === CodeEntryAdder.OFFER_SUCCESS -> return CodeEntryAdder.OFFER_SUCCESS
                result === CodeEntryAdder.OFFER_FAILED -> { /* retry */ }
                result is ClosedResult<*> -> return result
                else -> error("Invalid offerInternal result $result")
            }
            val send = SendNode(element)
            var receive: ClosedNode<*>? = null
            while (true) {
                val prev = (queue.l()
                        ?: throw NullCastException("null cannot be cast to non-null type kotlinx.coroutines.internal.Node /* = kotlinx.coroutines.internal.LockFreeLinkedListNode */")) as j_2
                // A ClosedNode here means the channel is closed, so the element is not appended
                // and the node is kept for the checks after the loop.
                if (prev is ClosedNode<*>) {
                    receive = prev
                    break
                }
                // When g returns false, the inner loop reads the queue again and retries the
                // append.
                if (!prev.g(send, queue)) continue /* retry */
                var next: j_2 = send.m()
                while (next is SendNode<*>) {
                    if (!next.q()) next.o()
                    next = next.m()
                }
                break
            }
            // A null receive means the SendNode was appended, which counts as a successful offer.
            if (receive == null) return CodeEntryAdder.OFFER_SUCCESS // offered

            if (receive is ClosedResult<*>) return receive
        }
    }

    override fun onClosed(closed: j_2) {
        val prev = closed.m() as? SendNode<*>
        if (prev != null) {
            var next = prev.m()
            while (next is SendNode<*>) {
                if (!next.q()) next.o()
                next = next.m()
            }
        }
    }
}
