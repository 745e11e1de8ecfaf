/*
 * Category as the server sends it: Gson fills id from the "_id" key, and status is read from JSON
 * but has no getter here.
 */
package api.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class Category implements Serializable {

    @SerializedName("_id")
    private String id;
    private String name;
    private String status;

    public Category(){}

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
