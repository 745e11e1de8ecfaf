/*
 * Feeds the results of AddRequirementActivity's API requests back into its screen, with the mode
 * fixed at construction choosing the branch. Both branches cast the emitted value to ApiResponse
 * and switch on its status. On success or error they hide the matching progress indicator, and on
 * error they show the response message.
 */
package app.listeners



import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.app.activity.AddRequirementActivity
import com.fendeno.ljuniversity.app.R
import api.model.ApiResponse
import api.model.HomeResponse
import api.model.ResultStatus
import api.model.TagListResponse
import app.adapter.TagAdapter

/**
 * Observer for Add-Requirement LiveData results.
 *
 * mode 0 — passes the loaded users to the mention autocomplete controller.
 * mode 1 — fills the requirement tags RecyclerView (flexbox layout).
 */
class AddRequirementObserver(
    private val activity: AddRequirementActivity,
    private val mode: Int,
) : Observer<Any?> {

    override fun onChanged(response: Any?) {
        // Any mode other than 0, such as 2, takes the tags branch.
        when (mode) {
            // ── load users into the mention autocomplete ───────────────────────
            0 -> {
                // A value that is not an ApiResponse throws ClassCastException here.
                val result = response as ApiResponse<*>
                val INITIAL_VALUE = AddRequirementActivity.INITIAL_VALUE
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        activity.toggleProgress(0)
                        // The data is cast as nullable, so a SUCCESS with null data leaves the
                        // controller's user list unchanged.
                        val usersResponse = result.data as HomeResponse?
                        if (usersResponse != null) {
                            activity.mentionAutoCompleteController.setUsers(usersResponse.data)
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.toggleProgress(0)
                        activity.showMessage(result.message)
                    }
                    // LOADING also passes 0 to toggleProgress, the same as the finished states.
                    ResultStatus.LOADING -> {
                        activity.toggleProgress(0)
                    }
                    else -> {}
                }
            }

            // ── load tags into the requirement tags list ──────────────────────
            else -> {
                val result = response as ApiResponse<*>
                val INITIAL_VALUE = AddRequirementActivity.INITIAL_VALUE
                // This branch has no LOADING case, so LOADING falls to else and leaves the tags
                // progress as it is.
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        activity.toggleTagsProgress(0)
                        val tagsResponse = result.data as TagListResponse?
                        if (tagsResponse != null) {
                            // A new layout manager is built on each success; tags run along a row
                            // starting from the start edge.
                            val flexboxLayoutManager = FlexboxLayoutManager(activity)
                            flexboxLayoutManager.flexDirection = FlexDirection.ROW
                            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
                            activity.findViewById<RecyclerView>(R.id.rvRequirementTags)
                                .setLayoutManager(flexboxLayoutManager)
                            // The adapter is stored in activity.replyAdapter, and that same
                            // instance is attached below.
                            activity.replyAdapter = TagAdapter(activity, tagsResponse.getTags(), activity)
                            activity.findViewById<RecyclerView>(R.id.rvRequirementTags)
                                .setAdapter(activity.replyAdapter)
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.toggleTagsProgress(0)
                        activity.showMessage(result.message)
                    }
                    else -> {}
                }
            }
        }
    }
}
