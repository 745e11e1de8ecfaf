/*
 * Holds a GroupApi client privately; the class body declares no members.
 */
package app.network

import app.api.GroupApi

class ApiRepository(private val client: GroupApi) {

}
