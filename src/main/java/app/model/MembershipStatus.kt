package app.model

enum class MembershipStatus(val status: String) {
    ACCEPT("ACCEPTED"),
    /**
     * This status string contains a space, not an underscore, and is matched exactly as written.
     */
    REQUESTACCEPT("REQUEST ACCEPTED"),
    JOINED("JOINED");

    companion object {
        /**
         * Returns the status strings in declaration order, starting with "ACCEPTED".
         */
        fun getStatuses(): Array<String> {
            return values().map { it.status }.toTypedArray()
        }
    }
}
