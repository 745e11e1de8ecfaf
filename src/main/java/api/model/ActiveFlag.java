/*
 * Serializable holder for a single nullable active flag, readable only through its getter.
 */
package api.model;

import java.io.Serializable;

public final class ActiveFlag implements Serializable {
    private Boolean active;

    public final Boolean getActive() {
        return this.active;
    }
}
