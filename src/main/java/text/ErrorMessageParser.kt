package text

import org.json.JSONObject

/**
 * Turns the error body of a failed call into the message shown to the user. The body is the
 * backend's JSON error, {"message": "..."}; a body that is not such JSON (or the text "null")
 * gives the same general message as a failed call, so the callers still report the error.
 */
object ErrorMessageParser {

    @JvmStatic
    fun parse(errorBody: String?): String =
        runCatching { JSONObject(errorBody).getString("message") }.getOrDefault("Something went wrong, please try again!")
}
