/*
 * Holds one tag with an id from "_id", a name and a separate tagId; the name can be read back and
 * tagId can be set.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Tag implements Serializable {
    @SerializedName("_id")
    private String id;
    private String name;
    private String tagId;

    public final String getName() {
        return this.name;
    }

    public final void setTagId(String str) {
        this.tagId = str;
    }
}
