/*
 * Extends Attachment with a thumbnail, a group, and a user profile read from the JSON key "user".
 */
package api.model;

import com.google.gson.annotations.SerializedName;

public final class UserMedia extends Attachment {

    private String thumb;

    @SerializedName("user")
    private ProfileResponse userData;
    private String group;

    public final ProfileResponse getUserData() {
        return this.userData;
    }
}
