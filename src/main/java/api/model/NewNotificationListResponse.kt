package api.model

/**
 * One page of the user's notifications, newest first; same paging shape as SponsorResponse.
 */
data class NewNotificationListResponse(
    val data: List<Notification2>,
    val page: Int,
    val total: Int,
    val lastPage: Int
)
