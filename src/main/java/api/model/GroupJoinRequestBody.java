/*
 * Body sent to join a group. It carries the ref_id, link_type and utm_source keys, the answers to
 * the group's questions, and the applicant's name, email and mobile, all filled by setters before
 * Gson writes it out.
 */
package api.model;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class GroupJoinRequestBody {

    /**
     * These three fields go out under snake_case keys; the rest keep their field names.
     */
    @SerializedName("ref_id")
    private String refId;
    @SerializedName("link_type")
    private String linkType;
    @SerializedName("utm_source")
    private String utmSource;
    private List<GroupQa> groupQA;
    private String name;
    private String email;
    private String mobile;

    public GroupJoinRequestBody(){
        // Starts empty, so a list that was never set goes out as [] rather than being left out.
        groupQA = new ArrayList<>();
    }

    public void setGroupQA(List<GroupQa> groupQA) {
        this.groupQA = groupQA;
    }

    /** The answered questions, as the joining form hands them over. */
    public void setAnswers(List<GroupQa> answers) {
        // Writes the same field as setGroupQA, so whichever of the two is called later wins.
        this.groupQA = answers;
    }

    /** The applicant's name, email and number, sent along with the answers. */
    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }
}
