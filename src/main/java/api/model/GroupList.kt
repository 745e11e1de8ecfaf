/*
 * Pairs an integer image id with a title and a description that may be null.
 */
package api.model

data class GroupList(
    val imageID: Int,
    val title: String,
    val description: String?
)
