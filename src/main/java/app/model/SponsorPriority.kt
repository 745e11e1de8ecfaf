package app.model

/**
 * The display priorities a sponsor can be given, in the order the priority sheet lists them;
 * "1" is shown first.
 */
enum class SponsorPriority(val priority: String) {
    /**
     * The string is the priority value, not the ordinal. Keep declaration order and text in step.
     */
    FIRST("1"),
    SECOND("2"),
    THIRD("3"),
    FOURTH("4"),
    FIFTH("5")
}
