/*
 * Holds one group as Gson reads it from JSON: identity and naming, pictures, descriptive text,
 * question-and-answer and settings lists, feed options, membership and support settings, and
 * counts. Status is the only field with a setter. Flags come in two forms, Integers that default
 * to 0 and Booleans that default to false, so a caller compares each one against its own type. The
 * list getters return the held lists themselves, not copies.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class Group implements Serializable {

    /**
     * Gson reads the id from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;
    private String name;
    private String slug;
    private String handle;
    private String groupType;
    private Attachment coverPhoto;
    private Attachment icon;
    /**
     * The active percentage and the filter stripe default to 0 when the JSON omits them.
     */
    private Integer activePercentage = 0;
    private Integer postFilterStripe = 0;
    private String description;
    private String about;
    /**
     * These lists start empty, and Gson replaces each one whole when the JSON has its key.
     */
    private List<GroupQa> groupQA = new ArrayList();
    private List<FeedFilter2> settings = new ArrayList();

    private String createdBy;
    private String status;
    private String createTime;
    private String updateTime;
    private List<OptionItem> feedOptions = new ArrayList();
    /**
     * These three settings are Integers that default to 0, unlike the Boolean flags below.
     */
    private Integer selfIntroOption = 0;
    private Integer isPrivacySettingUpdatable = 0;
    private Integer isAdminSupportEnabled = 0;
    private Boolean isMembershipAvailable = false;

    private String webformTitle;
    private String membershipApprovalSettings;
    private String memberShipDisplay;

    private String rules;
    private String supportContact;
    private Boolean isWorkCompulsory = false;
    private Boolean isVerfied = false;
    private Integer totalMembers = 0;
    private String webformURL;
    private String renewURL;
    private Attachment membershipCardImage;
    private ActiveFlag pSettings;

    /**
     * Unlike the other Booleans it has no default, so it stays null when the JSON omits it.
     */
    private Boolean isPublished;

    /**
     * Returns the web form address as parsed; webformTitle holds the form's title.
     */
    public final String getWebformURL() {
        return this.webformURL;
    }

    public final Integer getIsAdminSupportEnabled() {
        return this.isAdminSupportEnabled;
    }

    public final Boolean getIsMembershipAvailable() {
        return this.isMembershipAvailable;
    }

    public final Integer getIsPrivacySettingUpdatable() {
        return this.isPrivacySettingUpdatable;
    }

    public final Boolean getIsVerfied() {
        return this.isVerfied;
    }

    public final Boolean getIsWorkCompulsory() {
        return this.isWorkCompulsory;
    }

    /**
     * The only setter in the class; it replaces the status in place on this object.
     */
    public final void setStatus(String str) {
        this.status = str;
    }

    public final String getAbout() {
        return this.about;
    }

    public final Integer getActivePercentage() {
        return this.activePercentage;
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

    public final List<OptionItem> getFeedOptions() {
        return this.feedOptions;
    }

    public final List<GroupQa> getGroupQA() {
        return this.groupQA;
    }

    public final String getGroupType() {
        return this.groupType;
    }

    public final String getHandle() {
        return this.handle;
    }

    public final Attachment getIcon() {
        return this.icon;
    }

    /** The group's picture, under the name the notification list reads. */
    public final Attachment getImage() {
        return this.icon;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMemberShipDisplay() {
        return this.memberShipDisplay;
    }

    public final String getMembershipApprovalSettings() {
        return this.membershipApprovalSettings;
    }

    public final Attachment getMembershipCardImage() {
        return this.membershipCardImage;
    }

    public final String getName() {
        return this.name;
    }

    public final ActiveFlag getPSettings() {
        return this.pSettings;
    }

    public final Integer getPostFilterStripe() {
        return this.postFilterStripe;
    }

    public final String getRenewURL() {
        return this.renewURL;
    }

    public final String getRules() {
        return this.rules;
    }

    /**
     * Returns the list this group holds, so a change made through it alters the group.
     */
    public final List<FeedFilter2> getSettings() {
        return this.settings;
    }

    public final String getSlug() {
        return this.slug;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getSupportContact() {
        return this.supportContact;
    }

    public final Integer getTotalMembers() {
        return this.totalMembers;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getWebformTitle() {
        return this.webformTitle;
    }
}
