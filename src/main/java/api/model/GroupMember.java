/*
 * Serializable membership record tying a user profile to a group with a role, user status,
 * committee info and a list of group question-answer pairs, with the id read from "_id".
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class GroupMember implements Serializable {
    private String committeeInfo;
    private String createTime;
    private Group group;
    @SerializedName("_id")
    private String id;
    private String role;
    private String updateTime;
    private ProfileResponse user;
    private String userStatus;
    /**
     * groupQA starts as an empty list, and the four Integer flags start at 0 instead of null; of
     * those flags, only isUnread has a getter.
     */
    private List<GroupQa> groupQA = new ArrayList();
    private Integer isUnread = 0;
    private Integer isMobileVisible = 0;
    private Integer isWhatsappVisible = 0;
    private Integer isPreference = 0;

    public final String getCommitteeInfo() {
        return this.committeeInfo;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Group getGroup() {
        return this.group;
    }

    /**
     * Returns the stored list itself, so edits to it change this member.
     */
    public final List<GroupQa> getGroupQA() {
        return this.groupQA;
    }

    public final String getRole() {
        return this.role;
    }

    public final ProfileResponse getUser() {
        return this.user;
    }

    public final String getUserStatus() {
        return this.userStatus;
    }

    public final Integer getIsUnread() {
        return this.isUnread;
    }
}
