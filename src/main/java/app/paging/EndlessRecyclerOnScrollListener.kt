/*
 * Asks for the next page when a downward-scrolled list shows its last row. It counts pages itself
 * and lets subclasses block the request through the loading and last-page checks.
 */
package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessRecyclerOnScrollListener(layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private val visibleThreshold = 2
    private var page = 1

    private val layoutManager: LinearLayoutManager

    /**
     * Item count at the last request; loading waits until the list grows past it.
     */
    private var lastItemCount: Int

    abstract fun isLoading(): Boolean

    abstract fun isLastPage(): Boolean

    abstract fun loadMore(current_page: Int)

    /**
     * Restart at page 1 with no remembered count after the list is refilled.
     */
    fun reset() {
        page = 1
        lastItemCount = 0
    }

    final override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        if (dy > 0) {
            var visibleItemCount = layoutManager.childCount
            var totalItemCount = layoutManager.itemCount
            var firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
            // E.g. 10 items, first visible 7, 3 visible: 7+3>=10 and 7>=2, so loadMore(2) runs.
            if (!isLastPage() && !isLoading() && visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= visibleThreshold && totalItemCount > lastItemCount) {
                page++
                lastItemCount = totalItemCount
                loadMore(page)
            }
        }
    }

    init {
        this.layoutManager = layoutManager
        lastItemCount = 0
    }
}
