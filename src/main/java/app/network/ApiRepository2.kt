package app.network

import api.model.WorkExperience
import app.api.GroupApi

class ApiRepository2(
        val apiClient: GroupApi
) {
    /**
     * Starts as an empty WorkExperience and is replaced by callers through the public setter.
     */
    var session = WorkExperience()

    /** The same work entry, as the work-role step reads it. */
    val entry: WorkExperience get() = session

    /** The same work entry, as the organisation form reads it. */
    val workDetails: WorkExperience get() = session
}
