/*
 * Deal as the server sends it, read through getters only. Gson fills id from "_id", and the nested
 * group, category and logo arrive as their own model objects. Several getters hand out the same
 * field under a second name for the screens, so a change to one field shows under both names.
 */
package api.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class Deal implements Serializable {

    /**
     * The server's key is "_id", so the annotation is needed for this field to be filled.
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String howtoavail;
    private Group group;
    @SerializedName("category")
    private Category category;
    private String title;
    private String details;
    private String createTime;
    private String updateTime;
    private FileAttachment logo;
    private String authorisedBy;
    private String status;
    private String expirydate;
    private final Boolean isExpired = false;
    private UserStatusInGroup userStatusInGroup;
    private String loginUserRole;

    public Deal(){}

    public String getAuthorisedBy() {
        return authorisedBy;
    }

    public Category getCategory() {
        return category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDetails() {
        return details;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public FileAttachment getLogo() {
        return logo;
    }

    public String getHowtoavail() {
        return howtoavail;
    }

    /** The same fields under the names the deal edit screen reads. */
    public FileAttachment getAttachment() {
        return logo;
    }

    /**
     * Returns name, the same value as getName.
     */
    public String getCompanyName() {
        return name;
    }

    /**
     * Same value as getHowtoavail.
     */
    public String getAvailability() {
        return howtoavail;
    }

    /**
     * Same value as getExpirydate, passed on as the string the JSON held.
     */
    public String getEndDate() {
        return expirydate;
    }

    /** The code the deal's QR sheet shows: the deal's id, which identifies it to the vendor. */
    public String getCode() {
        return id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getExpired() {
        return isExpired;
    }

    public Group getGroup() {
        return group;
    }

    public String getStatus() {
        return status;
    }

    public String getLoginUserRole() {
        return loginUserRole;
    }
}
