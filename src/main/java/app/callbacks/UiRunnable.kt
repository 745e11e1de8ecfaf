package app.callbacks

import android.view.View
import androidx.core.widget.NestedScrollView
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.b_2
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R
import player.Renderer
import services.ServiceRegistry

class UiRunnable(val type: Int, val param: Any?) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // Runs the scheduler's work through its guard rather than directly.
                val scheduler = param as EventScheduler
                val task = GuardedTask(0, scheduler)
                scheduler.guard.runGuarded(task)
            }
            1 -> (param as Renderer).refresh()
            2 -> (param as DashMediaSource).z(false)
            3 -> {
                val registry = param as ServiceRegistry
                // The done flag is set before finish so finish sees the completed state.
                registry.isDone = true
                registry.finish()
            }
            4 -> (param as DefaultTimeBar).f(false)
            5 -> (param as b_2).j()
            6 -> {
                val activity = param as AddRequirementActivity
                (activity.findCachedViewById(R.id.scrollViewAddRequirement) as NestedScrollView).fullScroll(View.FOCUS_DOWN)
            }
            7 -> {
                val activity = param as SearchGroupActivity
                // Paging state is reset so the search restarts at page 1.
                activity.isLoading = false
                activity.isLastPage = false
                activity.onScrollListener.reset()
                activity.searchGroups(1)
            }
            else -> {
                val activity = param as WritePostActivity
                (activity.findCachedViewById(R.id.scrollForumPost) as NestedScrollView).fullScroll(View.FOCUS_DOWN)
            }
        }
    }
}
