/*
 * Describes a committee type read from JSON, and can also build the synthetic "All Committees"
 * entry through createAllOption. That factory starts from a new instance and calls the clear and
 * reset methods in turn. The result has a null id, the fixed name, position 0, and an empty string
 * in every other text field.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class CommitteeType implements Serializable {
    /**
     * Static holder of an empty companion class that declares no members.
     */
    public static final CommitteeTypeCompanion Companion = new CommitteeTypeCompanion();
    @SerializedName("_id")
    private String id;
    private String createdBy;
    private String group;
    private String name;
    private Integer position = 0;
    private String status;
    private String createTime;
    private String updateTime;

    public static final class CommitteeTypeCompanion {
    }

    /** The "All Committees" entry put at the top of the committee filter. */
    public static CommitteeType createAllOption() {
        CommitteeType type = new CommitteeType();
        // The id is set to null rather than an empty string, so getId on this entry returns null.
        type.clearId();
        type.resetName();
        type.clearCreatedBy();
        type.clearGroup();
        type.setPosition(0);
        type.clearStatus();
        type.clearCreateTime();
        type.clearUpdateTime();
        return type;
    }

    public final void clearCreateTime() {
        this.createTime = "";
    }

    public final void clearCreatedBy() {
        this.createdBy = "";
    }

    public final void clearGroup() {
        this.group = "";
    }

    public final void resetName() {
        this.name = "All Committees";
    }

    public final void clearStatus() {
        this.status = "";
    }

    public final void clearUpdateTime() {
        this.updateTime = "";
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void clearId() {
        this.id = null;
    }

    public final void setPosition(Integer num) {
        this.position = num;
    }
}
