/*
 * Pairs a committee type with its list of members; neither can be replaced once set.
 */
package api.model;

import java.io.Serializable;
import java.util.List;

public final class Committee implements Serializable {
    private List<CommitteeMember> cMembers;
    private CommitteeType cType;

    public final List<CommitteeMember> getCMembers() {
        return this.cMembers;
    }

    public final CommitteeType getCType() {
        return this.cType;
    }
}
