package api.model;

import java.io.Serializable;
import v4.JsonKey;

/**
 * Membership details mapped from the membership_* JSON keys; all values are kept as strings.
 */
public final class Membership implements Serializable {


    @JsonKey("membership_title")
    private String title;

    @JsonKey("membership_start")
    private String start;

    @JsonKey("membership_no")
    private String number;

    @JsonKey("membership_end")
    private String end;

    public final String getEnd() {
        return this.end;
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getStart() {
        return this.start;
    }

    public final String getTitle() {
        return this.title;
    }
}
