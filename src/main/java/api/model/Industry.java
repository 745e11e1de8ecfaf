/*
 * Holds one industry entry from JSON, with a name, description, status, a linked approval item and
 * two reference ids. Setters replace the name, description and both ids, so an instance can be
 * filled by hand as well as by parsing.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Industry implements Serializable {

    //region Private Members
    private String createTime;
    private String updateTime;
    @SerializedName("_id")
    private String id;
    private ApprovalItem industry;
    private String description;
    private String name;
    private String status;
    /**
     * Gson maps these two fields to the JSON keys "PId" and "Iid", with those exact capitals.
     */
    @SerializedName("PId")
    private String pID;
    @SerializedName("Iid")
    private String iid;
    //endregion

    //region Public Functions
    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final ApprovalItem getIndustry() {
        return this.industry;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDescription(String str) {
        this.description = str;
    }

    public final void setIid(String str) {
        this.iid = str;
    }

    public final void setName(String str) {
        this.name = str;
    }

    public final void setPID(String str) {
        this.pID = str;
    }

    //endregion
}
