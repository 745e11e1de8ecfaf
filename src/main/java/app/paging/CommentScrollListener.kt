package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Comments read like a chat, newest at the bottom, so older pages are asked for when the list is
 * scrolled up to its first rows.
 */
abstract class CommentScrollListener(
    private val layoutManager: LinearLayoutManager
) : RecyclerView.OnScrollListener() {

    private val visibleThreshold = 2

    abstract fun onLoadMore()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Older comments are loaded when scrolling up near the top of the list
        if (dy < 0) {
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()

            if (!isLoading() &&
                !isLastPage()
                && visibleItemCount + firstVisibleItem <= totalItemCount &&
                firstVisibleItem <= visibleThreshold) {
                onLoadMore()
            }
        }
    }

}
