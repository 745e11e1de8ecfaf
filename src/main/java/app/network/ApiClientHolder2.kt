package app.network

import app.api.GroupApi

/**
 * The GroupApi client for the group admin tools (join requests, roles, preferences).
 */
class ApiClientHolder2(val apiClient: GroupApi)
