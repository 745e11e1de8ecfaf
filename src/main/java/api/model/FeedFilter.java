/*
 * Holds the query fields for one feed request as plain strings: the feed type, an attend value, a
 * post id, and one slot for each kind of content. Every field starts null and changes only through
 * its setter, so a caller fills just the fields a request needs. Each getter returns exactly what
 * was last set.
 */
package api.model;

/**
 * Outgoing filter for feed queries; callers set and read its fields as properties.
 */
public final class FeedFilter  {

    private String feedType;
    private String attend;
    private String postId;
    /**
     * The content slots are named in the plural for donations, offerings and requirements but in
     * the singular for post, event and job, and the setters follow those names.
     */
    private String donations;
    private String offerings;
    private String requirements;
    private String post;
    private String event;
    private String job;

    public final String getAttend() {
        return this.attend;
    }

    public final void setAttend(String str) {
        this.attend = str;
    }

    public final void setDonations(String str) {
        this.donations = str;
    }

    public final void setEvent(String str) {
        this.event = str;
    }

    public final void setFeedType(String str) {
        this.feedType = str;
    }

    public final void setJob(String str) {
        this.job = str;
    }

    public final void setOfferings(String str) {
        this.offerings = str;
    }

    public final void setPost(String str) {
        this.post = str;
    }

    public final void setPostId(String str) {
        this.postId = str;
    }

    public final void setRequirements(String str) {
        this.requirements = str;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final String getPostId() {
        return this.postId;
    }

    public final String getDonations() {
        return this.donations;
    }

    public final String getOfferings() {
        return this.offerings;
    }

    public final String getRequirements() {
        return this.requirements;
    }

    public final String getPost() {
        return this.post;
    }

    public final String getEvent() {
        return this.event;
    }

    public final String getJob() {
        return this.job;
    }
}
