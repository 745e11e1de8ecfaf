/*
 * One feed entry holding a feed type string alongside event, post and payment donation objects,
 * with creation time, status and group kept as strings and the id read from "_id".
 */
package api.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public final class FeedItem implements Serializable {
    private String createTime;
    private Event2 event;
    private String feedType;
    private String group;
    @SerializedName("_id")
    private String id;
    private PaymentDonation paymentDonations;
    /**
     * The post object is read from the JSON key "postadmin", not "post".
     */
    @SerializedName("postadmin")
    private Event2 post;
    private String status;
    private String updateTime;

    public final String getCreateTime() {
        return this.createTime;
    }

    /**
     * getCreatedDate and getDonation are second names for createTime and paymentDonations.
     */
    public final String getCreatedDate() {
        return this.createTime;
    }

    public final Event2 getEvent() {
        return this.event;
    }

    public final String getFeedType() {
        return this.feedType;
    }

    public final String getId() {
        return this.id;
    }

    public final PaymentDonation getPaymentDonations() {
        return this.paymentDonations;
    }

    public final PaymentDonation getDonation() {
        return this.paymentDonations;
    }

    public final Event2 getPost() {
        return this.post;
    }
}
