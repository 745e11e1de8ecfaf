/*
 * Mutable request body for creating or editing a post. It has fields for several post kinds, such
 * as events, jobs, inquiries and collections, and callers fill only the fields their kind needs,
 * leaving the rest null. Gson writes id under the key _id.
 */
package api.model

import com.google.gson.annotations.SerializedName

class PostRequest {
    var title: String? = null
    var event: String? = null
    /**
     * attachment and tags start as empty lists, not null. clearAttachment and clearTags set them
     * to null instead, which changes the output wherever a serializer leaves out null fields.
     */
    var attachment: MutableList<Attachment>? = ArrayList()
    var coverPhoto: Attachment? = null
    var description: String? = null
    var startDate: String? = null
    var endDate: String? = null
    var registrationLink: String? = null
    /**
     * links is non-null and has no clear method, so it always holds a list, empty by default.
     */
    var links = ArrayList<String>()
    var tags: List<Tag>? = ArrayList()

    var folder: String? = null

    var location: Location2? = null

    var post: String? = null
    var job: String? = null
    var inquiryType: String? = null
    var inquiry: String? = null
    var offerings: String? = null
    var isCommentOnOff: Boolean? = null

    var eventDetails: String? = null
    var specialDiscounts: String? = null
    var donations: String? = null

    var howToApply: String? = null
    var requirements: String? = null
    var setup: String? = null

    var purposeOfCollection: String? = null
    var collectionDetails: String? = null
    var bankDetails: String? = null

    var responseType: String? = null
    var response: String? = null

    @SerializedName("_id")
    var id: String? = null

    fun clearTags() {
        this.tags = null
    }
    fun clearAttachment() {
        this.attachment = null
    }
}
