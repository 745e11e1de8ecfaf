/*
 * Holds only an id read from the JSON key "_id".
 */
package api.model;

public final class IdHolder {
    @com.google.gson.annotations.SerializedName("_id")
    private String id;

    public final String getId() {
        return this.id;
    }
}
