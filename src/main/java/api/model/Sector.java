/*
 * Holds one sector from JSON: an id, a name, a description, and a reference id read from the key
 * "Iid" with that capital. Setters replace the name, description and that id, so an instance can
 * also be filled by hand.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Sector implements Serializable {
    private String description;

    @SerializedName("_id")
    private String id;

    @SerializedName("Iid")
    private String iid;
    private String name;

    public final String getIid() {
        return this.iid;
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
}
