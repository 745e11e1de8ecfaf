/*
 * Extends FeedItem2 with the body of a post, the type Feed uses for requirements, offerings and
 * jobs: inquiry and response data, title, description, discount text, attachments, links, tags,
 * group and location. The like, comment and author data come from the parent, so one object
 * carries both the counters and the content. The later group of getters returns the same fields
 * under other names.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

public final class FeedPost extends FeedItem2 {
    private String inquiryType;
    private UserStatusInGroup userStatusInGroup;
    private String responseType;
    private String response;
    private String inquiry;
    private String title;
    private String description;
    private String specialDiscounts;
    private String status;
    /**
     * The attachment, link and tag lists start empty, so a post whose data omits them yields empty
     * lists.
     */
    private List<Attachment> attachment = new ArrayList<>();
    private List<Link> links = new ArrayList<>();
    /**
     * attachmentSize is read as a field of its own and is not computed from the attachment list,
     * so the two can differ if the incoming data disagrees.
     */
    private Integer attachmentSize = 0;
    private Group group;
    private Location2 location;
    private List<TagRef> tags = new ArrayList<>();


    private String createTime;
    private String updateTime;

    public final String getSpecialDiscounts() {
        return this.specialDiscounts;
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

    public final List<Attachment> getAttachment() {
        return this.attachment;
    }

    public final Integer getAttachmentSize() {
        return this.attachmentSize;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Group getGroup() {
        return this.group;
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

    public final String getResponse() {
        return this.response;
    }

    public final String getResponseType() {
        return this.responseType;
    }

    // The same fields under the names the share text builder reads.
    public final Integer getAttachmentCount() { return attachmentSize; }
    public final List<Attachment> getAttachments() { return attachment; }
    public final String getDiscount() { return specialDiscounts; }
    // The inquiry (a number or an address) and its kind, as the post-added events read them.
    public final String getContactValue() { return inquiry; }
    public final String getContactType() { return inquiryType; }
    public final String getSubject() { return title; }
}
