/*
 * Describes one education entry (college name, Location2 location, degree and year range) that can
 * be Java-serialized and filled from JSON, with equality and hashing over all six fields.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class Education : Serializable {
    /**
     * Read from the JSON key "_id"; like the other lateinit fields it must be set before hashCode,
     * equals or toString run, which throw otherwise.
     */
    @SerializedName("_id")
    lateinit var id: String
    lateinit var collegeName: String
    lateinit var collegeLocation: Location2
    lateinit var degree: String
    var startYear: Int = 0
    var endYear: Int = 0

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + collegeName.hashCode()
        result = 31 * result + collegeLocation.hashCode()
        result = 31 * result + degree.hashCode()
        result = 31 * result + startYear
        result = 31 * result + endYear
        return result
    }

    override fun toString(): String {
        // The printed form is labelled College, not Education.
        return "College(id=$id, collegeName=$collegeName, collegeLocation=$collegeLocation, degree=$degree, startYear=$startYear, endYear=$endYear)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Education) return false

        if (id != other.id) return false
        if (collegeName != other.collegeName) return false
        if (collegeLocation != other.collegeLocation) return false
        if (degree != other.degree) return false
        if (startYear != other.startYear) return false
        if (endYear != other.endYear) return false

        return true
    }


}
