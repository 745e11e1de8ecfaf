/*
 * Describes one high school entry with a location and years; its id comes from the JSON key "_id".
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

data class HighSchool(
    @SerializedName("_id") val id: String,
    val schoolName: String,
    val schoolLocation: Location2,
    val startYear: Int,
    val endYear: Int
): Serializable
