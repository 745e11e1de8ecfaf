/*
 * Pairs a type and title with a count that starts at 0.
 */
package api.model;

public final class TypeCount {

    private String type;
    private String title;
    private Integer count = 0;

    public final Integer getCount() {
        return this.count;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }
}
