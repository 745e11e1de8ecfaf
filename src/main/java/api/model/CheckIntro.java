/*
 * Holds one intro flag with value equality: two instances are equal exactly when their flags
 * match, and hashCode returns 1 for true and 0 for false so that it agrees with equals.
 */
package api.model;

public final class CheckIntro {
    private boolean intro;

    public final boolean isIntro() {
        return this.intro;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CheckIntro)) {
            return false;
        }
        return this.intro == ((CheckIntro) obj).intro;
    }

    public int hashCode() {
        boolean z = this.intro;
        if (z) {
            return 1;
        }
        return z ? 1 : 0;
    }

    public String toString() {
        return "CheckIntro(intro=" + this.intro + ')';
    }
}
