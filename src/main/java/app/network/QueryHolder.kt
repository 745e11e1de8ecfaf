/*
 * Keeps a GroupApi client together with a last query string that starts empty.
 */
package app.network

import app.api.GroupApi

class QueryHolder {
    val apiClient: GroupApi
    var lastQuery: String = ""
    constructor(apiClient: GroupApi)
    {
        this.apiClient = apiClient
    }

}
