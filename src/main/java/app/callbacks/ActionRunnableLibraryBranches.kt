/*
 * Runs one of five actions chosen by type, casting param1 and param2 to whatever that action
 * needs. A wrong cast throws ClassCastException, and a type outside 1 to 5 does nothing. Case 1
 * delivers a player message, 2 hands a frame to the listener's handler, 3 dispatches the
 * listener's pair and 5 passes a string to the listener's receiver.
 */
package app.callbacks

import androidx.constraintlayout.core.b_2
import common.Logger
import dispatch.Dispatcher
import frames.Frame
import player.DeliveryException
import player.OfferingsUpdateObserver
import player.PlayerMessage
import rendering.Handler
import session.Session

/**
 * Library branches (cases 1-5) taken out of [ActionRunnable], moved here unchanged; kept out of the
 * build (see README.md).
 */
class ActionRunnableLibraryBranches(val type: Int, val param1: Any?, val param2: Any?) : Runnable {
    override fun run() {
        when (type) {
            1 -> {
                val message = param2 as PlayerMessage
                try {
                    OfferingsUpdateObserver.deliverMessage(message)
                } catch (e: DeliveryException) {
                    // The failure is logged first, then rethrown wrapped in a RuntimeException, so
                    // it leaves run on whichever thread runs this.
                    Logger.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e)
                    throw RuntimeException(e)
                }
            }
            2 -> {
                val listener = param1 as Handler.Listener
                val frame = param2 as Frame
                // takes the frame's lock so its latest values are visible here
                synchronized(frame) {}
                listener.handler.handleFrame(frame)
            }
            3 -> {
                val listener = param1 as Dispatcher.Listener
                (param2 as Dispatcher).dispatch(listener.first, listener.second)
            }
            4 -> {
                b_2.i(param1)
                throw NullPointerException()
            }
            5 -> {
                val listener = param1 as Session.Listener
                // The cast allows null, and the value goes to the receiver unchanged.
                val value = param2 as String?
                listener.receiver.receive(value)
            }
        }
    }
}
