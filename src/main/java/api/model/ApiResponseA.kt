package api.model

/** The result that ResultCallbackA and ResultCallbackI publish; nothing reads a member of it. */
class ApiResponseA
