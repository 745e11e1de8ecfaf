/*
 * Serializable card model with title, description, images, link, type and order, whose id is read
 * from "_id". newObject builds a card by calling the clear and reset mutators one after another. A
 * card made this way has empty-string title, description, id and link, type "NO_MORE" and enabled
 * true, while images stays null and order keeps its default of 0.
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

public final class Card implements Serializable {
    public static final Companion Companion = new Companion();
    private String cardType;
    private String title;
    private String description;
    @SerializedName("_id")
    private String id;
    private List<String> images;
    private boolean isEnabled;
    private String link;
    private int order;

    /**
     * Has no members; the static Companion field simply holds one instance of it.
     */
    public static final class Companion {
    }

    /** The closing "NO_MORE" card that ends the highlight strip. */
    public static Card newObject() {
        Card card = new Card();
        card.clearTitle();
        card.clearDescription();
        card.clearId();
        card.clearLink();
        card.resetCardType();
        card.enable();
        return card;
    }

    public final void clearDescription() {
        this.description = "";
    }

    public final void clearId() {
        this.id = "";
    }

    public final void clearLink() {
        this.link = "";
    }

    public final void clearTitle() {
        this.title = "";
    }

    public final String getCardType() {
        return this.cardType;
    }

    public final String getDescription() {
        return this.description;
    }

    public final String getId() {
        return this.id;
    }

    public final List<String> getImages() {
        return this.images;
    }

    public final String getLink() {
        return this.link;
    }

    public final String getTitle() {
        return this.title;
    }

    public final boolean getIsEnabled() {
        return this.isEnabled;
    }

    public final void enable() {
        this.isEnabled = true;
    }

    /**
     * Zeroes order; newObject does not call it, because a freshly built card's int order is
     * already 0.
     */
    public final void resetOrder() {
        this.order = 0;
    }

    public final void resetCardType() {
        this.cardType = "NO_MORE";
    }
}
