package app.model

enum class UserRole(val role: String) {
    USER("USER"),
    ADMIN("ADMIN"),
    SUBADMIN("SUBADMIN");

    companion object {
        /**
         * Returns the role strings in declaration order: USER, ADMIN, SUBADMIN.
         */
        fun getRoles(): Array<String> {
            return values().map { it.role }.toTypedArray()
        }

        /** The same list as a property, as several screens read it. */
        @get:JvmName("roleList")
        val roles: Array<String> get() = getRoles()
    }
}
