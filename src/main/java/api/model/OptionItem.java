/*
 * Serializable menu option carrying a display name, an image id, an enabled flag and a MenuOption
 * value.
 */
package api.model;

import java.io.Serializable;

public final class OptionItem implements Serializable {
    /**
     * imageID starts at 0 and isEnabled at false; getImageId and setImageId read and write imageID
     * even though the casing differs.
     */
    private Integer imageID = 0;
    private Boolean isEnabled = Boolean.FALSE;
    private String name;
    private app.model.MenuOption option;

    public final Integer getImageId() {
        return this.imageID;
    }

    public final String getName() {
        return this.name;
    }

    public final Boolean getIsEnabled() {
        return this.isEnabled;
    }

    public final void setIsEnabled(Boolean bool) {
        this.isEnabled = bool;
    }

    public final void setImageId(Integer num) {
        this.imageID = num;
    }

    public final void setName(String str) {
        this.name = str;
    }

    /**
     * option has a setter but no getter in this class.
     */
    public final void setOption(app.model.MenuOption menuOption) {
        this.option = menuOption;
    }
}
