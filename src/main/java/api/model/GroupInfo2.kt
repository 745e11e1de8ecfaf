package api.model

/**
 * A kind of group offered when asking for a new group: its picture (a drawable id), name and a
 * line about it.
 */
data class GroupInfo2(
    val image: Int,
    val name: String,
    val description: String
)
