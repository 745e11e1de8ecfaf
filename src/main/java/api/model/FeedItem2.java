/*
 * Base class for feed content parsed by Gson: an id, like and comment totals, whether the current
 * user liked it, the last liker, the author, and attendance data. FeedPost extends it. Its setters
 * replace single fields in place, and several getters return the same field under a second name.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public class FeedItem2 implements Serializable {
    /**
     * Gson fills the id from "_id" or from any one of the listed alternate keys; if the JSON holds
     * more than one of them, the last one read wins.
     */
    @SerializedName(alternate = {"donations", "offerings", "requirements", "post", "postadmin", "job", "event"}, value = "_id")
    private String id;
    /**
     * The counts default to 0, so a payload without them still yields numbers.
     */
    private Integer totalComments = 0;
    private Integer totalLikes = 0;

    /**
     * Accepts either "likedByMe" or "like" from the JSON; the value is an Integer that defaults to
     * 0.
     */
    @SerializedName(alternate = "like", value = "likedByMe")
    private Integer likedByMe = 0;
    private String lastLikedBy;
    private ProfileResponse createdBy;
    /**
     * The attendee total starts at 0, while attendByMe is a string that stays null when absent.
     */
    private Integer totalAttendes = 0;
    private String attendByMe;

    public final String getAttendByMe() {
        return this.attendByMe;
    }

    public final ProfileResponse getCreatedBy() {
        return this.createdBy;
    }

    /** The author under the name the post rows read. */
    public final ProfileResponse getProfile() {
        return this.createdBy;
    }

    /** The same author, as the file details sheet reads it. */
    public final ProfileResponse getAuthor() {
        return this.createdBy;
    }

    public final String getId() {
        return this.id;
    }

    public final String getLastLikedBy() {
        return this.lastLikedBy;
    }

    public final Integer getLikedByMe() {
        return this.likedByMe;
    }

    public final Integer getTotalAttendes() {
        return this.totalAttendes;
    }

    public final Integer getTotalComments() {
        return this.totalComments;
    }

    public final Integer getTotalLikes() {
        return this.totalLikes;
    }

    /** The like total, the comment total and the last liker under the names the feed rows read. */
    public final Integer getTotalLike() {
        return this.totalLikes;
    }

    public final Integer getTotalComment() {
        return this.totalComments;
    }

    public final String getLikedBy() {
        return this.lastLikedBy;
    }

    public final void setAttendByMe(String str) {
        this.attendByMe = str;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLastLikedBy(String str) {
        this.lastLikedBy = str;
    }

    public final void setLikedByMe(Integer num) {
        this.likedByMe = num;
    }

    public final void setTotalAttendes(Integer num) {
        this.totalAttendes = num;
    }

    public final void setTotalComments(Integer num) {
        this.totalComments = num;
    }

    public final void setTotalLikes(Integer num) {
        this.totalLikes = num;
    }
}
