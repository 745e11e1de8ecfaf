/*
 * Serializable organisation details: address, location, logo attachment, website and a list of
 * other links, each with a getter and, except the website, a setter.
 */
package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class Organisation implements Serializable {
    private String address;
    private Location2 location;
    private FileAttachment logo;
    private String website;
    /**
     * otherlinks starts as an empty list; setOtherlinks stores the given list reference, so
     * passing null makes getOtherlinks return null.
     */
    private List<String> otherlinks = new ArrayList();

    public final String getAddress() {
        return this.address;
    }

    public final Location2 getLocation() {
        return this.location;
    }

    public final FileAttachment getLogo() {
        return this.logo;
    }

    public final List<String> getOtherlinks() {
        return this.otherlinks;
    }

    public final String getWebsite() {
        return this.website;
    }

    public final void setAddress(String str) {
        this.address = str;
    }

    public final void setLocation(Location2 location2) {
        this.location = location2;
    }

    public final void setLogo(FileAttachment fileAttachment) {
        this.logo = fileAttachment;
    }

    public final void setOtherlinks(List<String> list) {
        this.otherlinks = list;
    }
}
