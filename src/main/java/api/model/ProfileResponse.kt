/*
 * Models a user's profile: names, contact details, places, pictures, education and work lists, and
 * flags that decide which profile chips show. Three read-only properties rename stored ones:
 * workExperiences, location and profileImage return work, currentCity and profilePicture without
 * copying. Many flags and identity fields have private setters. enableEducation is the only public
 * way to change one of them, and it can only turn isEducationEnable on. equals and hashCode cover
 * the same 26 stored fields and leave out the renamed views, and toString prints those same
 * fields.
 */
package api.model

import java.io.Serializable
import com.google.gson.annotations.SerializedName

/**
 * A user profile. It is Serializable, so Education, HighSchool, WorkExperience, Location2 and
 * Attachment must also be Serializable.
 */
class ProfileResponse() : Serializable {
    /**
     * college, highSchool and work are lateinit, so they must be set before equals, hashCode,
     * toString or workExperiences run. Reading one that is still unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var college: List<Education>
    lateinit var highSchool: List<HighSchool>
    lateinit var work: List<WorkExperience>
    /**
     * The getter reads work on each access, so a later reassignment of work shows here too.
     */
    val workExperiences: List<WorkExperience> get() = work
    /**
     * createTime and updateTime, like language, role and isPhoneVisible below, have no public
     * getter. They show only in equals, hashCode and toString.
     */
    private var createTime: String? = null
    private var updateTime: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var bio: String? = null
    var birthdate: String? = null
    var currentCity: Location2? = null
    /** The current city, under the name the feed rows read for the author's location. */
    val location: Location2? get() = currentCity
    var email: String? = null
    var gender: String? = null
    var nativePlace: Location2? = null
    var referralCode: String? = null
        private set
    var isWorkChipShow: Boolean = false
        private set
    var isEducationChipShow:Boolean = false
        private set
    var isEducationEnable: Boolean = false
        private set
    var coverImage: Attachment? = null
    var profilePicture: Attachment? = null
    /**
     * Reads profilePicture on each access, so it follows any later change to that field.
     */
    val profileImage: Attachment? get() = profilePicture
    private var language: String? = null
    private var role: String? = null
    var status: String? = null
        private set
    private var isPhoneVisible: Boolean = false

    /**
     * Gson fills id from the JSON key _id, and the private setter leaves it read-only to other
     * classes.
     */
    @SerializedName("_id")
    var id: String? = null
        private set
    var countryCode: String? = null
        private set
    var phoneNumber: String? = null
        private set

    /**
     * Turns the education flag on, and nothing in this class turns it back off.
     */
    fun enableEducation() {
        isEducationEnable = true
    }

    /**
     * Compares field by field in the same order hashCode folds them. The three lists are compared
     * with ==, so equal contents held in different list objects still match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileResponse) return false

        if (referralCode != other.referralCode) return false
        if (isWorkChipShow != other.isWorkChipShow) return false
        if (isEducationChipShow != other.isEducationChipShow) return false
        if (isEducationEnable != other.isEducationEnable) return false
        if (coverImage != other.coverImage) return false
        if (profilePicture != other.profilePicture) return false
        if (language != other.language) return false
        if (role != other.role) return false
        if (status != other.status) return false
        if (isPhoneVisible != other.isPhoneVisible) return false
        if (id != other.id) return false
        if (countryCode != other.countryCode) return false
        if (phoneNumber != other.phoneNumber) return false
        if (college != other.college) return false
        if (highSchool != other.highSchool) return false
        if (work != other.work) return false
        if (createTime != other.createTime) return false
        if (updateTime != other.updateTime) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (bio != other.bio) return false
        if (birthdate != other.birthdate) return false
        if (currentCity != other.currentCity) return false
        if (email != other.email) return false
        if (gender != other.gender) return false
        if (nativePlace != other.nativePlace) return false

        return true
    }

    /**
     * Folds each field with factor 31, with null as 0 and true as 1. With referralCode null,
     * isWorkChipShow true and isEducationChipShow false, the first steps give 0, then 1, then 31.
     */
    override fun hashCode(): Int {
        var result = referralCode?.hashCode() ?: 0
        result = 31 * result + (if (isWorkChipShow) 1 else 0)
        result = 31 * result + (if (isEducationChipShow) 1 else 0)
        result = 31 * result + (if (isEducationEnable) 1 else 0)
        result = 31 * result + (coverImage?.hashCode() ?: 0)
        result = 31 * result + (profilePicture?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (role?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (if (isPhoneVisible) 1 else 0)
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + (phoneNumber?.hashCode() ?: 0)
        result = 31 * result + college.hashCode()
        result = 31 * result + highSchool.hashCode()
        result = 31 * result + work.hashCode()
        result = 31 * result + (createTime?.hashCode() ?: 0)
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        // firstName is nullable but is called without ?. here. Kotlin's Any?.hashCode() extension
        // returns 0 for null, which gives the same result as the ?: 0 pattern on the lines around
        // it.
        result = 31 * result + firstName.hashCode()
        result = 31 * result + (lastName?.hashCode() ?: 0)
        result = 31 * result + (bio?.hashCode() ?: 0)
        result = 31 * result + (birthdate?.hashCode() ?: 0)
        result = 31 * result + (currentCity?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (nativePlace?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints the three lists as well, so it needs the lateinit fields set, just as equals and
     * hashCode do.
     */
    override fun toString(): String {
        return "ProfileResponse(referralCode=$referralCode, isWorkChipShow=$isWorkChipShow, isEducationChipShow=$isEducationChipShow, isEducationEnable=$isEducationEnable, " +
                "coverImage=$coverImage, profilePicture=$profilePicture, language=$language, role=$role, status=$status, isPhoneVisible=$isPhoneVisible, id=$id, countryCode=$countryCode, " +
                "phoneNumber=$phoneNumber, college=$college, highSchool=$highSchool, work=$work, createTime=$createTime, updateTime=$updateTime, firstName=$firstName, lastName=$lastName, " +
                "bio=$bio, birthdate=$birthdate, currentCity=$currentCity, email=$email, gender=$gender, nativePlace=$nativePlace)"
    }

}
