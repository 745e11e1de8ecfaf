package text

import org.json.JSONObject

/**
 * Turns the error body of a failed call into the message shown to the user. The body is the
 * backend's JSON error, {"message": "..."}; a body that is not such JSON (or the text "null")
 * throws, and the callers then leave their state as it was.
 */
object ErrorMessageParser {

    @JvmStatic
    fun parse(errorBody: String?): String = JSONObject(errorBody).getString("message")
}
