/*
 * Runs one of six actions on param, chosen by type. Param must already be of the class its case
 * casts to, or run() fails at the cast. A type outside 0 to 5 does nothing.
 */
package app.callbacks

import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.b_2
import player.Renderer
import services.ServiceRegistry

/**
 * Library branches (cases 0-5) taken out of [UiRunnable], moved here unchanged; kept out of the
 * build (see README.md).
 */
class UiRunnableLibraryBranches(val type: Int, val param: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                val scheduler = param as EventScheduler
                val task = GuardedTask(0, scheduler)
                scheduler.guard.runGuarded(task)
            }
            1 -> (param as Renderer).refresh()
            2 -> (param as DashMediaSource).z(false)
            3 -> {
                // The done flag is set before finish() runs, so finish() already sees it.
                val registry = param as ServiceRegistry
                registry.isDone = true
                registry.finish()
            }
            4 -> (param as DefaultTimeBar).f(false)
            5 -> (param as b_2).j()
        }
    }
}
