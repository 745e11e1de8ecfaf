/*
 * Observes the result of an attend request started by ResponseManager.sendResponse. On success it
 * clears the loading indicator, records the requested answer on the event, raises the attendee
 * count for ATTENDING and notifies the manager's listener. On error it shows the response message
 * instead.
 */
package app.profile

import androidx.lifecycle.Observer
import api.model.ApiResponse
import api.model.Event2
import api.model.FeedFilter
import api.model.FeedItem2
import api.model.ResultStatus

class AttendObserver(
    val owner: ResponseManager,
    val item: Event2?,
    val request: FeedFilter,
    val position: Int,
) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // The emitted value is cast to ApiResponse, so any other type fails here.
        val response = o as ApiResponse<FeedItem2>
        val ctx = owner.activity
        when (response.status) {
            ResultStatus.SUCCESS -> {
                ctx.setLoading(0)
                // The requested answer is stored before data is checked, so it changes even when
                // data is null.
                item?.attendByMe = request.attend
                response.data?.apply {
                    ctx.showToast("Your response is registered!")
                    // Only ATTENDING raises the count, and a null count counts as 0, so it becomes
                    // 1.
                    if (item?.attendByMe == "ATTENDING") {
                        item.totalAttendes = (item.totalAttendes?:0) + 1
                    }
                    owner.listener?.onAttended(item, position)
                }
            }
            ResultStatus.ERROR -> {
                ctx.setLoading(0)
                ctx.showToast(response.message)
            }
            else -> {}
        }
    }
}
