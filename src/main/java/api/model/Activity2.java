/*
 * Holds one activity entry as Gson reads it from JSON: an id and title, one payload slot for each
 * kind of content, and the author, group, status and timestamps. Only the title can change after
 * parsing, through setTitle; every other field is returned by its getter exactly as parsed.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public final class Activity2 {

    private String title;
    /**
     * Gson reads the id from the JSON key "_id", not "id".
     */
    @SerializedName("_id")
    private String id;

    /**
     * Posts and events share the Event2 type, and each slot stays null when the JSON omits its
     * key, so a caller checks every slot before use.
     */
    private Event2 post;
    private Event2 event;

    @SerializedName("donations")
    private PaymentDonation paymentDonations;
    private FeedPost requirements;
    private FeedPost offerings;
    /**
     * Read from the singular JSON key "job", though the field and its getter say jobs.
     */
    @SerializedName("job")
    private FeedPost jobs;

    private ProfileResponse createdBy;
    private String status;
    private Group group;
    private UserStatusInGroup userStatusInGroup;

    private String createTime;
    private String updateTime;

    public final String getCreateTime() {
        return this.createTime;
    }

    public final ProfileResponse getCreatedBy() {
        return this.createdBy;
    }

    public final Event2 getEvent() {
        return this.event;
    }

    public final Group getGroup() {
        return this.group;
    }

    public final String getId() {
        return this.id;
    }

    public final FeedPost getJobs() {
        return this.jobs;
    }

    public final FeedPost getOfferings() {
        return this.offerings;
    }

    public final PaymentDonation getPaymentDonations() {
        return this.paymentDonations;
    }

    public final Event2 getPost() {
        return this.post;
    }

    public final FeedPost getRequirements() {
        return this.requirements;
    }

    public final String getTitle() {
        return this.title;
    }

    public final UserStatusInGroup getUserStatusInGroup() {
        return this.userStatusInGroup;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
