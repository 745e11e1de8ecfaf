/*
 * A post's tag entry: its own id from "_id" and a status, plus the master Tag that getMasterTag
 * returns.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class TagRef implements Serializable {
    @SerializedName("_id")
    private String id;
    private String status;
    private Tag masterTag;

    public final String getId() {
        return this.id;
    }

    public final Tag getMasterTag() {
        return this.masterTag;
    }
}
