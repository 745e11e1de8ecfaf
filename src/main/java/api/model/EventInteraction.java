/*
 * Record linking an event post to attend and like data: the attend string, the attending and
 * liking profiles, the group, the event and post objects and a status, with the id read from
 * "_id". Only the attendee, the liker, the creation time, the group and the group status are
 * readable; like starts at 0.
 */
package api.model;

public final class EventInteraction {
    private String attend;
    private ProfileResponse attendBy;
    private String createTime;
    private Event2 event;
    private Group group;
    @com.google.gson.annotations.SerializedName("_id")
    private String id;
    private ProfileResponse likedBy;
    private Event2 post;
    private String status;
    private String title;
    private String updateTime;
    private UserStatusInGroup userStatusInGroup;
    private Integer like = 0;

    public final ProfileResponse getAttendBy() {
        return this.attendBy;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final Group getGroup() {
        return this.group;
    }

    public final ProfileResponse getLikedBy() {
        return this.likedBy;
    }

    public final UserStatusInGroup getUserStatusInGroup() {
        return this.userStatusInGroup;
    }
}
