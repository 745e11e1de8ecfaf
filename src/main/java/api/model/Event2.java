/*
 * Event post model, a FeedItem2 subtype, holding the event text, dates, location, cover photo,
 * attachments, links, tags, folder and group, plus reminder, bookmark, role and group-status
 * fields. Several values are exposed under two names: getStatusInGroup mirrors
 * getUserStatusInGroup, and the short getters at the end return the description, title, setup,
 * event details, attachment list and attachment count under other names. Only isReminded and
 * isBookMarked have setters.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public final class Event2 extends FeedItem2 {
    private String bankDetails;
    private String collectionDetails;
    private Attachment coverPhoto;
    private String createTime;
    private String description;
    private String endDate;
    private String eventDetails;
    private Folder folder;
    private Group group;
    private String howToApply;
    private String inquiry;
    private String inquiryType;
    private Boolean isCommentOnOff;
    private Boolean isReminded;
    private Location2 location;
    private String loginUserRole;
    private String postType;
    private String purposeOfCollection;
    private String registrationLink;
    private String response;
    private String responseType;
    private String setup;
    private String specialDiscounts;
    private String startDate;
    private String status;
    private String title;
    private String updateTime;
    private UserStatusInGroup userStatusInGroup;
    /**
     * Starting values: isNotGroupMember is false, the attachment, link and tag lists are empty,
     * and both size counts and the bookmark value are 0.
     */
    private Boolean isNotGroupMember = Boolean.FALSE;
    private List<Attachment> attachment = new ArrayList();
    private List<Link> links = new ArrayList();
    private Integer attachmentSize = 0;
    private Integer linksSize = 0;
    /**
     * isBookMarked is an Integer rather than a Boolean, and setIsBookMarked stores whatever is
     * passed, including null.
     */
    private Integer isBookMarked = 0;
    private List<TagRef> tags = new ArrayList();

    public final String getHowToApply() {
        return this.howToApply;
    }

    public final String getInquiry() {
        return this.inquiry;
    }

    public final String getInquiryType() {
        return this.inquiryType;
    }

    public final List<Link> getLinks() {
        return this.links;
    }

    public final Location2 getLocation() {
        return this.location;
    }

    public final String getLoginUserRole() {
        return this.loginUserRole;
    }

    public final String getPostType() {
        return this.postType;
    }

    public final String getPurposeOfCollection() {
        return this.purposeOfCollection;
    }

    public final String getRegistrationLink() {
        return this.registrationLink;
    }

    public final String getResponse() {
        return this.response;
    }

    public final String getResponseType() {
        return this.responseType;
    }

    public final String getSetup() {
        return this.setup;
    }

    public final String getSpecialDiscounts() {
        return this.specialDiscounts;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final List<TagRef> getTags() {
        return this.tags;
    }

    public final String getTitle() {
        return this.title;
    }

    public final UserStatusInGroup getUserStatusInGroup() {
        return this.userStatusInGroup;
    }

    /**
     * Returns the same object as getUserStatusInGroup; both read one field.
     */
    public final UserStatusInGroup getStatusInGroup() {
        return this.userStatusInGroup;
    }

    /** The author's membership status ("JOINED", "REMOVED", ...), or null when none was sent. */
    public final String getUserStatus() {
        // The null check on the status object comes before the dereference, so a missing object
        // never throws here.
        return this.userStatusInGroup != null ? this.userStatusInGroup.getUserStatus() : null;
    }

    public final Integer getIsBookMarked() {
        return this.isBookMarked;
    }

    public final Boolean getIsCommentOnOff() {
        return this.isCommentOnOff;
    }

    public final Boolean getIsNotGroupMember() {
        return this.isNotGroupMember;
    }

    public final Boolean getIsReminded() {
        return this.isReminded;
    }

    /**
     * Accepts null, after which getIsReminded returns null rather than false.
     */
    public final void setIsReminded(Boolean bool) {
        this.isReminded = bool;
    }

    public final void setIsBookMarked(Integer num) {
        this.isBookMarked = num;
    }

    public final List<Attachment> getAttachment() {
        return this.attachment;
    }

    /**
     * attachmentSize is a separate stored value and is not computed from the attachment list, so
     * the two can disagree.
     */
    public final Integer getAttachmentSize() {
        return this.attachmentSize;
    }

    public final String getBankDetails() {
        return this.bankDetails;
    }

    public final String getCollectionDetails() {
        return this.collectionDetails;
    }

    public final Attachment getCoverPhoto() {
        return this.coverPhoto;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getEndDate() {
        return this.endDate;
    }

    public final String getEventDetails() {
        return this.eventDetails;
    }

    public final Folder getFolder() {
        return this.folder;
    }

    /**
     * Returns a Group object here, whereas FeedItem keeps its group as a plain string.
     */
    public final Group getGroup() {
        return this.group;
    }

    // The same fields under the names the share text builder reads.
    public final String getMessage() { return description; }
    /**
     * getAttachmentCount returns attachmentSize, not the size of the attachment list.
     */
    public final Integer getAttachmentCount() { return attachmentSize; }
    public final List<Attachment> getAttachments() { return attachment; }
    public final String getSubject() { return title; }
    /**
     * getMedium returns the setup field, and getDetails returns eventDetails.
     */
    public final String getMedium() { return setup; }
    public final String getDetails() { return eventDetails; }
}
