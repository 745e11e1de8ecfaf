/*
 * Summary of a group as the server sends it: the group itself, counts of users, admins, committee
 * members and files, a status in the group, and unread counts. Most values can be read under two
 * or more getter names, and all of those names read the same fields.
 */
package api.model;

import java.io.Serializable;
import java.util.List;

public final class GroupInfo implements Serializable {

    private Group group;
    private int totalUsers;
    private int totalAttachment;
    private int subAdminCount;
    private int adminCount;
    /**
     * totalAdminCount, not adminCount or subAdminCount, backs both getTotalAdminCount and
     * getAdminCount; the other two counts have no getter.
     */
    private int totalAdminCount;
    private int committeMembersCount;
    private UserStatusInGroup userStatusInGroup;
    private GroupBadgeCounts unReadCounts;
    private List<Object> admins;
    private List<Object> members;


    public int getCommitteMembersCount() {
        return committeMembersCount;
    }

    public GroupInfo() {

    }

    public Group getGroup() {
        return group;
    }

    public int getTotalAttachment() {
        return totalAttachment;
    }

    public int getTotalUsers() {
        return totalUsers;
    }

    public int getTotalAdminCount() {
        return totalAdminCount;
    }

    public UserStatusInGroup getUserStatusInGroup() {
        return userStatusInGroup;
    }

    /** The same status under the name most screens read it by. */
    public UserStatusInGroup getUserStatus() {
        return userStatusInGroup;
    }

    public GroupBadgeCounts getUnReadCounts() {
        return unReadCounts;
    }

    /** The counts and status under the names the join and feed screens read. */
    public int getMemberCount() { return totalUsers; }
    public int getAdminCount() { return totalAdminCount; }
    public int getCommitteeMemberCount() { return committeMembersCount; }
    public UserStatusInGroup getMembership() { return userStatusInGroup; }
    /**
     * getMembership, getMember, getUserStatus and getUserStatusInGroup all return this one object.
     */
    public UserStatusInGroup getMember() { return userStatusInGroup; }
    public Group getGroupDetails() { return group; }
    /**
     * Same as getMemberCount and getTotalUsers: all three read totalUsers.
     */
    public int getNetworkMemberCount() { return totalUsers; }
    public int getFileCount() { return totalAttachment; }
}
