package app.common

/** Receives one JSON object as text, e.g. a picked contact, and keeps its "name". */
interface CallbackListener {
    /**
     * The object arrives as text, so the implementation does the parsing itself.
     */
    fun addNameFromJson(jsonString: String)
}
