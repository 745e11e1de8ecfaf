/*
 * Descriptor whose c check returns null while the channel reports isFull, and CONDITION_FAILED
 * otherwise.
 */
package app.channels

import app.atomic.AtomicMarker
import app.atomic.AtomicMarkers
import kotlinx.coroutines.internal.j_2

class OfferDesc(
        node: ContactObserver.Token,
        @JvmField val channel: ContactObserver<*>
) : j_2.a_2(node) {
    override fun c(affected: j_2): AtomicMarker? =
            if (channel.isFull) null else AtomicMarkers.CONDITION_FAILED
}
