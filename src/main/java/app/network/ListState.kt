package app.network

import app.api.GroupApi

/**
 * The GroupApi client for group feed lists, handed to the view models that page through them.
 */
class ListState(val client: GroupApi)
