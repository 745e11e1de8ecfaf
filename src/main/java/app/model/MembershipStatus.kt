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

        /** The same list as a property, as several screens read it. */
        @get:JvmName("statusList")
        val statuses: Array<String> get() = getStatuses()
    }
}
