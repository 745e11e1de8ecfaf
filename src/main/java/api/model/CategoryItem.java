package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The deal categories a deal can be filed under.
 */
public final class CategoryItem implements Serializable {
    /**
     * Starts empty; getCategories returns this list itself, not a copy.
     */
    private List<Category> categories = new ArrayList<>();

    public final List<Category> getCategories() {
        return this.categories;
    }
}
