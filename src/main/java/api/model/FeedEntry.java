/*
 * Holds a lighter feed entry from JSON: an id, status, group, type, timestamps and one post
 * payload. Only the id, type, creation time and post have getters, and there are no setters.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public final class FeedEntry {

    @SerializedName("_id")
    private String id;
    private String status;
    private String group;
    private String feedType;
    private String createTime;
    private String updateTime;
    private Event2 post;

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final String getId() {
        return this.id;
    }

    public final Event2 getPost() {
        return this.post;
    }
}
