/*
 * Response body whose only readable part is the unread counts, kept as one GroupBadgeCounts.
 */
package api.model;

public final class DataResponse {

    private GroupBadgeCounts unReadCounts;
    private String status;
    private String message;

    public GroupBadgeCounts getUnReadCounts() {
        return unReadCounts;
    }
}
