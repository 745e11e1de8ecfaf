package app.profile

/**
 * The screen behind a MentionTextWatcher: asked for the group members matching the word typed
 * after '@' (an empty query when '@' is typed), which it hands back through setUsers.
 */
interface ActivityCallback {
    /**
     * The answer comes back through setUsers, not as a return value. It may be asked again as
     * typing goes on.
     */
    fun onMentionSearch(query: String)
}
