/*
 * Holds search fields beside a GroupApi client; the class only declares them.
 */
package app.network

import api.model.SponsorData
import app.api.GroupApi

class SearchState(
    val client: GroupApi
) {


    var query: String = ""
    var cachedResult: SponsorData? = null
    var selectedIndex: Int = -1
    var enabled: Boolean? = false


}
