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
}
