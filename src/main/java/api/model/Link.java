/*
 * Holds one link preview from JSON: the target URL, title, description, a preview image and a site
 * icon, plus the group, author, status and timestamps. It has no setters, so every value stays as
 * parsed.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Link implements Serializable {

    /**
     * The id comes from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;
    private String title;

    /**
     * The URL is returned as a raw string, with no parsing or checks.
     */
    private String url;
    private String image;

    private String description;
    private String status;
    private String icon;
    private String group;
    private String createdBy;
    private String createTime;
    private String updateTime;

    public final String getDescription() {
        return this.description;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getImage() {
        return this.image;
    }

    /** The preview picture (image) and the site's icon, under the names the feed rows read. */
    public final String getThumbnailUrl() {
        return this.image;
    }

    public final String getImageUrl() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
