/*
 * Pairs an integer image with a title and a type string.
 */
package api.model

data class Options(
    val image: Int,
    val title: String,
    val type: String
)
