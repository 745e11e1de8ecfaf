/*
 * Runs one deferred UI action chosen by an integer type and casts param to the activity that
 * action belongs to. Type 6 and the fallback scroll a form down to its bottom. Type 7 resets
 * group-search paging and reloads page 1.
 */
package app.callbacks

import android.view.View
import androidx.core.widget.NestedScrollView
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.app.activity.SearchGroupActivity
import com.fendeno.app.activity.WritePostActivity
import com.fendeno.ljuniversity.app.R

class UiRunnable(val type: Int, val param: Any?) : Runnable {
    override fun run() {
        when (type) {
            6 -> {
                val activity = param as AddRequirementActivity
                (activity.findCachedViewById(R.id.scrollViewAddRequirement) as NestedScrollView).fullScroll(View.FOCUS_DOWN)
            }
            7 -> {
                val activity = param as SearchGroupActivity
                activity.loadingMore = false
                activity.endReached = false
                activity.onScrollListener.reset()
                activity.loadGroups(1)
            }
            else -> {
                val activity = param as WritePostActivity
                (activity.findCachedViewById(R.id.scrollForumPost) as NestedScrollView).fullScroll(View.FOCUS_DOWN)
            }
        }
    }
}
