/*
 * Describes one committee member: contact details, short bio, role, picture, and the linked user
 * profile and group. Because the class is Serializable, Java serialization succeeds only if each
 * non-transient field's type is serializable too.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class CommitteeMember implements Serializable {

    /**
     * Read from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;
    private String emailId;
    private String mobileNumber;
    /**
     * Defaults to 0 when the JSON has no display position.
     */
    private Integer displayPosition = 0;
    private String shortBio;
    private Group group;
    private String createTime;
    private String updateTime;
    private String memberName;
    private String role;
    private CommitteeType cType;
    private Attachment profilePicture;
    private ProfileResponse user;

    public final String getEmailId() {
        return this.emailId;
    }

    public final Group getGroup() {
        return this.group;
    }

    public final String getMemberName() {
        return this.memberName;
    }

    public final String getMobileNumber() {
        return this.mobileNumber;
    }

    public final Attachment getProfilePicture() {
        return this.profilePicture;
    }

    public final String getRole() {
        return this.role;
    }

    public final String getShortBio() {
        return this.shortBio;
    }

    public final ProfileResponse getUser() {
        return this.user;
    }
}
