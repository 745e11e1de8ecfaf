/*
 * Donation feed item, a FeedItem2 subtype, with purpose, bank and collection details, description,
 * group and status.
 */
package api.model;

public final class PaymentDonation extends FeedItem2 {
    private String bankDetails;
    private String collectionDetails;
    private String createTime;
    private String description;
    private Group group;
    private String purposeOfCollection;
    private String status;
    private String updateTime;
    private UserStatusInGroup userStatusInGroup;

    public final String getBankDetails() {
        return this.bankDetails;
    }

    public final String getCollectionDetails() {
        return this.collectionDetails;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Group getGroup() {
        return this.group;
    }

    public final String getPurposeOfCollection() {
        return this.purposeOfCollection;
    }

    /** The purpose and the bank details, as the admin feed's donation rows read them. */
    public final String getTitle() {
        // Returns the same string as getPurposeOfCollection.
        return this.purposeOfCollection;
    }

    public final String getDetail() {
        // Returns the same string as getBankDetails.
        return this.bankDetails;
    }

    /**
     * The status string and both timestamps have no getters; among them, only the group-status
     * object is exposed.
     */
    public final UserStatusInGroup getUserStatusInGroup() {
        return this.userStatusInGroup;
    }
}
