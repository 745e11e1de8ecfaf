/*
 * Holds one page of Notification2 items with page, total and lastPage counters.
 */
package api.model

data class NotificationResponse(
    val data: List<Notification2>,
    val page: Int,
    val total: Int,
    val lastPage: Int
)
