/*
 * Serializable folder record with name, type, createdBy, group, status, timestamps and an item
 * count, with the id read from "_id".
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class Folder implements Serializable {
    private String createTime;
    /**
     * count starts at 0 rather than null.
     */
    private Integer count = 0;
    private String createdBy;
    private String group;
    @SerializedName("_id")
    private String id;
    private String name;
    private String status;
    private String type;
    private String updateTime;

    public final Integer getCount() {
        return this.count;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final String getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * setName is the only setter, so renaming is the only change this class offers after creation.
     */
    public final void setName(String str) {
        this.name = str;
    }
}
