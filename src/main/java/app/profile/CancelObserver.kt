/*
 * Observes the result of a cancel request. On success with data it undoes the local attendance: it
 * lowers the count if the event was ATTENDING, clears attendByMe and notifies the listener.
 */
package app.profile

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedItem2
import api.model.ResultStatus

class CancelObserver(
    val owner: ResponseManager,
    val item: Event2?,
    val position: Int
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        val response = o as ApiResponse<FeedItem2>
        val ctx = owner.activity
        when (response.status) {
            ResultStatus.SUCCESS -> {
                ctx.setLoading(0)
                response.data?.apply {
                    // The count is checked before attendByMe is cleared, because clearing it first
                    // would skip the decrement. A null count is treated as 0.
                    if (item?.attendByMe == "ATTENDING") {
                        item.totalAttendes = (item.totalAttendes?:0) - 1
                    }
                    item?.attendByMe = null
                    owner.listener?.onUnattended(item, position)
                }
            }
            // Errors only clear loading and show the message, and the event is left unchanged.
            ResultStatus.ERROR -> {
                ctx.setLoading(0)
                ctx.showToast(response.message)
            }
            else -> {}
        }
    }

}
