/*
 * Holds one banner as Gson reads it from JSON: an image and icon, a title and description, a link
 * target, its author and timestamps. It has no setters, so every value stays as parsed.
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public final class Banner {

    /**
     * The id comes from the JSON key "_id".
     */
    @SerializedName("_id")
    private String id;
    private String icon;

    private String image;
    private String description;

    private String title;
    private String url;


    private ProfileResponse createdBy;
    private String group;
    private String status;
    private String createTime;
    private String updateTime;


    public final String getCreateTime() {
        return this.createTime;
    }

    public final ProfileResponse getCreatedBy() {
        return this.createdBy;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getImage() {
        return this.image;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUrl() {
        return this.url;
    }
}
