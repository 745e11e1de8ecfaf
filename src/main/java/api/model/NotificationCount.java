/*
 * Holds notification counts for general and important items, plus a flag for new ones. The flag
 * starts false and can be replaced through its setter.
 */
package api.model;

public final class NotificationCount {
    private int general;
    private int important;
    private Boolean isNewNotification = false;

    public final int getImportant() {
        return this.important;
    }

    public final Boolean getIsNewNotification() {
        return this.isNewNotification;
    }

    public final void setIsNewNotification(Boolean bool) {
        this.isNewNotification = bool;
    }
}
