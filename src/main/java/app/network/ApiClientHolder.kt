/*
 * Pairs a GroupApi client with a base URL string that callers may reassign.
 */
package app.network

import app.api.GroupApi

class ApiClientHolder(val client: GroupApi) {
    var baseUrl: String = ""
}
