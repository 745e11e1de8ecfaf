/*
 * Holds one feed entry from JSON: an id, a type string, one payload slot for each kind of content,
 * flags for pinned, bookmarked and reminded, and timestamps. The Event2 slots carry posts, admin
 * posts and events; the FeedPost slots carry requirements, offerings and jobs. Several getters
 * expose the same fields under a second name, so getCreatedAt, for example, always equals
 * getCreateTime.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Feed implements Serializable {
    /**
     * The id comes from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;

    /**
     * Gson reads this slot from the lower-case JSON key "postadmin".
     */
    @SerializedName("postadmin")
    private Event2 postAdmin;

    @SerializedName("post")
    private Event2 post;

    @SerializedName("event")
    private Event2 event;

    @SerializedName("requirements")
    private FeedPost requirements;

    @SerializedName("offerings")
    private FeedPost offerings;

    /**
     * Read from the singular key "job"; both getJobs and getJob return it.
     */
    @SerializedName("job")
    private FeedPost jobs;
    private String feedType;

    private String status;
    private Boolean isPinned = false;
    /**
     * Unlike the pinned and reminded Booleans, bookmark state is an Integer that defaults to 0,
     * and it is the only flag with a setter.
     */
    private Integer isBookMarked = 0;
    private Boolean isReminded = false;


    private String createTime;
    private String updateTime;

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getCreatedAt() {
        return this.createTime;
    }

    public final Event2 getEvent() {
        return this.event;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final String getId() {
        return this.id;
    }

    public final FeedPost getJobs() {
        return this.jobs;
    }

    public final FeedPost getOfferings() {
        return this.offerings;
    }

    public final Event2 getPost() {
        return this.post;
    }

    public final Event2 getPostAdmin() {
        return this.postAdmin;
    }

    public final FeedPost getRequirements() {
        return this.requirements;
    }

    public final Integer getIsBookMarked() {
        return this.isBookMarked;
    }

    public final Boolean getIsPinned() {
        return this.isPinned;
    }

    public final Boolean getIsReminded() {
        return this.isReminded;
    }

    public final void setIsBookMarked(Integer o) {
        this.isBookMarked = o;
    }

    // The type and payloads under the names the share text builder reads; forum posts and
    // introductions both come in "post".
    public final String getMessageType() { return feedType; }
    public final FeedPost getRequirement() { return requirements; }
    public final FeedPost getJob() { return jobs; }
    public final FeedPost getOffering() { return offerings; }
    public final Event2 getIntroduction() { return post; }
    public final Event2 getAdminPost() { return postAdmin; }
}
