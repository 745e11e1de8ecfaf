/*
 * Value object for one count of pending requests, compared and hashed by that count alone.
 */
package api.model;

import util.ViewUtils;

public final class PendingRequest {
    private int counts;

    public final String toString() {
        return ViewUtils.appendValue(new StringBuilder("PendingRequest(counts="), this.counts, ')');
    }

    public final int getCounts() {
        return this.counts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingRequest)) {
            return false;
        }
        if (this.counts != ((PendingRequest) obj).counts) {
            return false;
        }
        return true;
    }

    /**
     * The hash is the count itself, so 5 hashes to 5, which keeps it consistent with equals
     * comparing only counts.
     */
    public final int hashCode() {
        return this.counts;
    }
}
