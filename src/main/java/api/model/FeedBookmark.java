/*
 * Holds one bookmark record from JSON that links a user and a group to a bookmarked feed entry and
 * post. Only the feed id and the Integer bookmark state, which is 0 when absent, can be read back.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class FeedBookmark implements Serializable {

    @SerializedName("_id")
    private String id;
    private String user;
    private String group;
    private String feedId;
    private String feedType;
    private String postId;
    private String createTime;
    private String updateTime;
    private String message;
    private Integer isBookMarked = 0;

    public final String getFeedId() {
        return this.feedId;
    }

    public final Integer getIsBookMarked() {
        return this.isBookMarked;
    }
}
