/*
 * Immutable wrapper around one int image id; its equality, hash and string form rest on that id
 * alone.
 */
package api.model;

import util.ViewUtils;

public final class Photo {
    private final int imageID;

    public Photo(int i3) {
        this.imageID = i3;
    }

    public final String toString() {
        return ViewUtils.appendValue(new StringBuilder("Photo(imageID="), this.imageID, ')');
    }

    public final int getImageId() {
        return this.imageID;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Photo)) {
            return false;
        }
        if (this.imageID != ((Photo) obj).imageID) {
            return false;
        }
        return true;
    }

    /**
     * Equal photos share an id and so share a hash, because the hash is the id itself; Photo(7)
     * hashes to 7.
     */
    public final int hashCode() {
        return this.imageID;
    }
}
