/*
 * Carries a single blocked flag that starts false.
 */
package api.model;

public final class BlockStatus {
    private Boolean isBlocked = false;

    public final Boolean getIsBlocked() {
        return this.isBlocked;
    }
}
