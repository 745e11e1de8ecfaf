/*
 * Runnable that cuts searchString from startIndex up to endIndex and hands that word to the
 * watcher's callback as the search query.
 */
package app.profile

class MentionSearchTask(
    val watcher: MentionTextWatcher,
    val searchString: String,
    val startIndex: Int,
    val endIndex: Int,
) : Runnable {
    override fun run() {
        val toSearch = searchString.substring(startIndex, endIndex)
        watcher.mentionUser.onMentionSearch(toSearch)
    }
}
