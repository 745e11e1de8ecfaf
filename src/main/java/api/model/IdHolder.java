package api.model;

/**
 * Holds only the identifier read from the "_id" key.
 */
public final class IdHolder {
    @v4.b_2("_id")
    private String id;

    public final String getId() {
        return this.id;
    }
}
