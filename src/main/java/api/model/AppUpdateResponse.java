/*
 * Value pair telling whether an app update exists and whether it is forced, compared and hashed
 * over both flags.
 */
package api.model;

public final class AppUpdateResponse {
    private boolean isForceUpdate;
    private boolean isUpdateAvailable;

    public final boolean getIsForceUpdate() {
        return this.isForceUpdate;
    }

    public final boolean getIsUpdateAvailable() {
        return this.isUpdateAvailable;
    }

    /**
     * Two responses are equal only when both flags match; any other type, including null, is
     * unequal.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppUpdateResponse)) {
            return false;
        }
        AppUpdateResponse appUpdateResponse = (AppUpdateResponse) obj;
        if (this.isUpdateAvailable != appUpdateResponse.isUpdateAvailable) {
            return false;
        }
        if (this.isForceUpdate != appUpdateResponse.isForceUpdate) {
            return false;
        }
        return true;
    }

    /**
     * Hashes as available*31 + forced, each flag counted as 0 or 1, so the four combinations give
     * 0, 1, 31 and 32; for example, available and not forced gives 1*31 + 0 = 31.
     */
    public final int hashCode() {
        boolean z3 = this.isUpdateAvailable;
        int i3 = 1;
        int i4 = 0;
        if (z3) {
            i4 = 1;
        }
        int i5 = i4 * 31;
        boolean z4 = this.isForceUpdate;
        if (!z4) {
            i3 = z4 ? 1 : 0;
        }
        return i5 + i3;
    }

    public final String toString() {
        boolean z3 = this.isUpdateAvailable;
        boolean z4 = this.isForceUpdate;
        return "AppUpdateResponse(isUpdateAvailable=" + z3 + ", isForceUpdate=" + z4 + ")";
    }
}
