package api.model

import java.io.Serializable
import v4.JsonKey

/**
 * School record keyed by "_id", with start and end year as Int.
 */
data class HighSchool(
    @JsonKey("_id") val id: String,
    val schoolName: String,
    val schoolLocation: Location,
    val startYear: Int,
    val endYear: Int
): Serializable
