package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.CommentActivity

abstract class CommentScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 2
    private var page = 1

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Older comments are loaded when scrolling up near the top of the list
        if (dy < 0) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            // This cast throws unless the subclass is CommentActivity.PaginationListener.
            val activity = (this as CommentActivity.PaginationListener).activity
            if (!activity.isLoading &&
                !activity.isEnabled
                && visibleItemCount + firstVisibleItem <= totalItemCount &&
                firstVisibleItem <= visibleThreshold) {
                // Each trigger increments the page; it is never reset here, so refetching starts
                // past page one.
                page++
                activity.isLoading = true
                activity.fetchCommentPage(activity.postType, activity.postId, page,
                    activity.commentAdapter?.comments?.get(0)?.id
                )
            }
        }
    }

}
