package api.model;

import v4.JsonKey;

/**
 * Media item; the JSON "user" key maps to userData.
 */
public final class UserMedia extends GroupOwner {

    private String thumb;

    @JsonKey("user")
    private ProfileData userData;
    private String group;

    public final ProfileData getUserData() {
        return this.userData;
    }
}
