/*
 * Holds one GroupApi client as an immutable public property.
 */
package app.network

import app.api.GroupApi

class ApiClientHolder3(val client: GroupApi)
