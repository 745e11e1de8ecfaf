/*
 * Holds two int visibility values, isMobileVisible and isWhatsappVisible, with value equality on
 * both. hashCode combines them as isMobileVisible times 31 plus isWhatsappVisible, so values 1 and
 * 0 give 31, while 0 and 1 give 1.
 */
package api.model;

import java.io.Serializable;

public final class ShowButton implements Serializable {
    private int isMobileVisible;
    private int isWhatsappVisible;

    public String toString() {
        return "ShowButton(isMobileVisible=" + this.isMobileVisible + ", isWhatsappVisible=" + this.isWhatsappVisible + ')';
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ShowButton)) {
            return false;
        }
        ShowButton showButton = (ShowButton) obj;
        return this.isMobileVisible == showButton.isMobileVisible && this.isWhatsappVisible == showButton.isWhatsappVisible;
    }

    public int hashCode() {
        return (this.isMobileVisible * 31) + this.isWhatsappVisible;
    }
}
