package api.model;

import java.io.Serializable;

/**
 * Place with a name, the address typed or picked for it, and coordinates. Coordinates start at
 * 0.0 rather than null.
 */
public final class Location2 implements Serializable {

    private String name;
    private String address;
    private Double latitude = 0.0;
    private Double longitude = 0.0;

    public Location2(){

    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    // The place under the names the profile screens read.
    public String getCity() { return name; }
    public Double getLat() { return latitude; }
    public Double getLng() { return longitude; }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The text shown for the place: its address, or its name when no address was given.
     */
    public String displayName() {
        return address != null ? address : name;
    }

    /**
     * Null is accepted and replaces the 0.0 default.
     */
    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
