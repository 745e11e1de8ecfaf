/*
 * Sponsor entry as the server sends it: logo, cover photo, details, links and dates, read-only
 * apart from Gson filling the fields. The edit screen reads some fields under second names, and
 * each of those returns the same field.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class SponsorData implements Serializable {

    @SerializedName("_id")
    private String id;
    private FileAttachment logo;
    private String name;
    private String details;
    private ProfileResponse createdBy;
    private String priority;
    private String expirydate;
    private Attachment displayPhoto;
    private Group group;
    /**
     * Starts as an empty list, so getLinks gives an empty list rather than null when the JSON has
     * no links key. getLinks hands out this list itself, so a caller that changes it changes this
     * object.
     */
    private final List<Link> links = new ArrayList<>();
    private UserStatusInGroup userStatusInGroup;
    private String status;
    private String createTime;
    private String updateTime;
    private String label;
    private boolean isExpired;
    private String loginUserRole;

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public FileAttachment getLogo() {
        return logo;
    }

    public List<Link> getLinks() {
        return links;
    }

    public String getDetails() {
        return details;
    }

    public Attachment getDisplayPhoto() {
        return displayPhoto;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getExpirydate() {
        return expirydate;
    }

    /** The same fields under the names the sponsor edit screen reads. */
    public String getDescription() {
        return details;
    }

    public String getEndDate() {
        return expirydate;
    }

    /**
     * Returns displayPhoto, an Attachment, while getLogo returns a FileAttachment; the two
     * pictures are separate fields.
     */
    public Attachment getCover() {
        return displayPhoto;
    }

    public String getLabel() {
        return label;
    }

    public Group getGroup() {
        return group;
    }

    public String getLoginUserRole() {
        return loginUserRole;
    }

    public String getPriority() {
        return priority;
    }
}
