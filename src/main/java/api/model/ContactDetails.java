/*
 * Holds one set of contact details for a group: a title, free text, an address, a link, a
 * location, and lists of email addresses and phone numbers. Gson fills it from JSON, and the
 * setters let the same object be filled field by field. Several getters return the same fields
 * under second names, so each pair always gives the same value.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public final class ContactDetails implements Serializable {

    @SerializedName("_id")
    private String id;
    private String title;
    private String details;
    private String address;
    private String otherDetails;
    private String addLink;
    private Location2 location;
    private String group;
    private String createdBy;
    private String createTime;
    private String updateTime;
    /**
     * Both lists start empty, so they are non-null unless the parsed JSON or a setter sets null.
     */
    private List<String> emailId = new ArrayList<>();
    private List<String> phoneNumber = new ArrayList<>();

    public final String getAddLink() {
        return this.addLink;
    }

    public final String getAddress() {
        return this.address;
    }

    public final String getDetails() {
        return this.details;
    }

    public final List<String> getEmailId() {
        return this.emailId;
    }

    public final String getId() {
        return this.id;
    }

    public final Location2 getLocation() {
        return this.location;
    }

    public final String getOtherDetails() {
        return this.otherDetails;
    }

    public final List<String> getPhoneNumber() {
        return this.phoneNumber;
    }

    public final String getTitle() {
        return this.title;
    }

    /** The title, numbers, addresses and other details under the names the contact rows read. */
    public final String getContactTitle() {
        return this.title;
    }

    /**
     * Returns the same list object as getPhoneNumber, so a change made through one shows in the
     * other.
     */
    public final List<String> getPhoneNUmbersList() {
        return this.phoneNumber;
    }

    public final List<String> getEmailList() {
        return this.emailId;
    }

    public final String getOthers() {
        return this.otherDetails;
    }

    public final void setAddLink(String str) {
        this.addLink = str;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setDetails(String str) {
        this.details = str;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through the
     * getters.
     */
    public final void setEmailId(final List<String> list) {
        this.emailId = list;
    }

    public final void setId(String str) {
        this.id = str;
    }

    public final void setLocation(Location2 location2) {
        this.location = location2;
    }

    public final void setOtherDetails(String str) {
        this.otherDetails = str;
    }

    /**
     * Stores the given list itself, not a copy; getPhoneNumber and getPhoneNUmbersList both return
     * it afterwards.
     */
    public final void setPhoneNumber(List<String> list) {
        this.phoneNumber = list;
    }

    public final void setTitle(String str) {
        this.title = str;
    }
}
