package api.model

/** The result that ResultCallbackD publishes; nothing reads a member of it. */
class ApiResponseD
