package app.network

import app.api.GroupApi

/**
 * The GroupApi client for a group's own record (details, membership, leaving).
 */
class ApiClientHolder1(val apiClient: GroupApi)
