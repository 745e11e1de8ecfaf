/*
 * Holds a GroupApi client with a selected Deal, query text, a page that starts at -1 and a
 * nullable loading flag.
 */
package app.network

import api.model.Deal
import app.api.GroupApi

class SessionHolder(
    val client: GroupApi,
) {
    var selectedRecord: Deal? = null
    var query: String = ""
    var page: Int = -1
    var loading: Boolean? = false
}
