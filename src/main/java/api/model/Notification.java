/*
 * Holds one notification from JSON: its message, sender, group, type, status and the id of
 * whatever it refers to, such as an event, post, job, offering or requirement. The target ids sit
 * side by side as separate fields, and each one stays null when the JSON omits it.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Notification implements Serializable {
    /**
     * Read from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;
    private String message;
    private ProfileResponse createdBy;
    /**
     * Each target id is a separate string field, and none of them is checked against
     * notificationType here.
     */
    private String sponsorId;
    private String dealId;
    private String eventId;
    private String postId;
    private String jobId;
    private String offeringId;
    private String pDonationsId;
    private String requirementsId;
    /**
     * getNotificationType and getType both return this field.
     */
    private String notificationType;
    private Group group;

    private String status;
    private String postCommentId;
    private String jobCommentId;
    private String offeringCommentId;
    private String pDonationsCommentId;
    private String requirementsCommentId;
    private String tabsType;

    private String createTime;
    private String updateTime;

    public final ProfileResponse getCreatedBy() {
        return this.createdBy;
    }

    public final String getDealId() {
        return this.dealId;
    }

    public final String getEventId() {
        return this.eventId;
    }

    public final Group getGroup() {
        return this.group;
    }

    public final String getJobId() {
        return this.jobId;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getNotificationType() {
        return this.notificationType;
    }

    /** The notification type and its sender under the names the notification list reads. */
    public final String getType() {
        return this.notificationType;
    }

    public final ProfileResponse getSender() {
        return this.createdBy;
    }

    public final String getOfferingId() {
        return this.offeringId;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final String getRequirementsId() {
        return this.requirementsId;
    }

    public final String getSponsorId() {
        return this.sponsorId;
    }
}
