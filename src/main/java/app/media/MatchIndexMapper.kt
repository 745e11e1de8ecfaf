package app.media

/**
 * Stateless singleton; returns the start index of the match.
 */
object MatchIndexMapper : (MatchResult) -> Any? {
    override fun invoke(input: MatchResult): Any? {
        return input.range.first
    }
}
