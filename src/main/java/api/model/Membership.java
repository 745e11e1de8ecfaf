/*
 * Holds one membership record: its title, number, and start and end values. Gson reads each from a
 * JSON key with a "membership_" prefix, such as "membership_no" for the number. The dates stay as
 * plain strings and are not parsed.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class Membership implements Serializable {


    @SerializedName("membership_title")
    private String title;

    @SerializedName("membership_start")
    private String start;

    @SerializedName("membership_no")
    private String number;

    @SerializedName("membership_end")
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
