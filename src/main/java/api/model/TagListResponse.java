package api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags offered for a section or a group, each a link to its master tag.
 */
public final class TagListResponse implements Serializable {
    /**
     * Starts empty; getTags returns this list itself, not a copy.
     */
    private List<TagRef> tags = new ArrayList<>();

    public final List<TagRef> getTags() {
        return this.tags;
    }
}
