/*
 * Selectable option from the server, with its id taken from "_id" and a value. key is read from
 * JSON but has no getter, and only the value can be changed.
 */
package api.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class OptionItem2 implements Serializable {

    @SerializedName("_id")
    private String id;
    private String key;
    private String value;

    public OptionItem2() {

    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
