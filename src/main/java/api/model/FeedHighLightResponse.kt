/*
 * Holds a nullable list of highlight cards, defaulting to an empty list.
 */
package api.model

data class FeedHighLightResponse(
    val feedHighLight: MutableList<Card>? = mutableListOf()
)
