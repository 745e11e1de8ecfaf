package api.model;

import java.io.Serializable;

/**
 * One tile of a filter or option strip (member directory filters, group options): its icon, its
 * label and the key the screen acts on.
 */
public final class DirectoryOption implements Serializable {
    /**
     * All three are fixed at construction; screens act on key, not on the shown name.
     */
    private final int image;
    private final String name;
    private final String key;

    public DirectoryOption(int image, String name, String key) {
        this.image = image;
        this.name = name;
        this.key = key;
    }

    public final int getImage() {
        return image;
    }

    public final String getName() {
        return name;
    }

    public final String getKey() {
        return key;
    }
}
