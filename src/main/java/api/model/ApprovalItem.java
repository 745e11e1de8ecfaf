/*
 * Approval record carrying an id, a name and a description, with the id read from the JSON key
 * "_id"; isApproved starts false, and the timestamps and status have no accessors.
 */
package api.model;

public final class ApprovalItem {
    private Boolean isApproved = Boolean.FALSE;
    private String createTime;
    private String description;
    @com.google.gson.annotations.SerializedName("_id")
    private String id;
    private String name;
    private String status;
    private String updateTime;

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }
}
