package callbacks

/**
 * A screen that shows a blocking progress overlay and can repeat its last request from the retry
 * sheet.
 */
interface ProgressCallback {
    /** 1 shows the overlay, any other value hides it. */
    fun setLoading(show: Int)

    /** Called from the retry sheet; screens with nothing to repeat keep this default. */
    fun onRetry() {}
}
