// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// the kinds of post, one row each: the feedType the app shows, the notification type, the key
// the post sits under in a feed row (api.model.Feed / FeedItem / FeedEntry) and in a comment
// (api.model.Activity2), the section badge it counts towards (GroupBadgeCounts) and the
// notification's id field (api.model.Notification).
package stubs.backend;

import com.google.gson.JsonObject;

enum Kind {
    FORUM("FORUM_POST", "FORUM_POST", "post", "post", "forum", "postId", "postCommentId"),
    INTRO("INTRODUCTION", "INTRO_POST", "post", "post", "intro", "postId", "postCommentId"),
    DISCUSSION("FORUM_DISCUSSION", "FORUM_POST", "post", "post", "forum", "postId", "postCommentId"),
    JOB("JOB_POST", "JOB_POST", "job", "job", "jobs", "jobId", "jobCommentId"),
    REQUIREMENT("REQUIREMENTS_POST", "REQUIREMENTS_POST", "requirements", "requirements", "requirements", "requirementsId", "requirementsCommentId"),
    OFFERING("OFFERINGS_POST", "OFFERINGS_POST", "offerings", "offerings", "offerings", "offeringId", "offeringCommentId"),
    EVENT("EVENT", "EVENT_POST", "event", "event", "event", "eventId", "eventCommentId"),
    ADMIN("ADMIN_POST", "ADMIN_POST", "postadmin", "post", "admin", "postId", "postCommentId"),
    DONATION("PAYMENT_DONATIONS", "PAYMENT_DONATIONS", "donations", "donations", "admin", "pDonationsId", "pDonationsCommentId");

    final String feedType, notifType, feedKey, commentKey, section, notifIdKey, notifCommentKey;

    Kind(String feedType, String notifType, String feedKey, String commentKey, String section, String notifIdKey, String notifCommentKey) {
        this.feedType = feedType;
        this.notifType = notifType;
        this.feedKey = feedKey;
        this.commentKey = commentKey;
        this.section = section;
        this.notifIdKey = notifIdKey;
        this.notifCommentKey = notifCommentKey;
    }

    /** The kind stored on a post record ("kind": "forum", "job", ...). */
    static Kind of(JsonObject post) {
        return valueOf(String.valueOf(Json.str(post, "kind")).toUpperCase());
    }

    /** Whether a feedType filter value (as the app sends it) selects this kind. */
    static boolean feedTypeMatches(Kind k, String filter) {
        if (filter == null) return false;
        switch (filter.toUpperCase()) {
            case "ALL": return true;
            case "FORUM_POST": case "POST": return k == FORUM || k == DISCUSSION;
            case "FORUM_DISCUSSION": case "DISCUSSION": return k == DISCUSSION;
            case "INTRODUCTION": case "INTRO_POST": case "INTRO": return k == INTRO;
            case "PAYMENT_DONATION": case "PAYMENT_DONATIONS": case "DONATIONS": return k == DONATION;
            case "EVENT": case "EVENT_POST": return k == EVENT;
            default: return k.feedType.equalsIgnoreCase(filter);
        }
    }

    /** The section a tabsType (FORUM_SECTION, OFFERING_SECTION, ...) or feedType names, or null. */
    static String sectionOf(String tabsType) {
        if (tabsType == null) return null;
        String t = tabsType.toUpperCase();
        if (t.contains("ADMIN") || t.contains("DONATION")) return "admin";
        if (t.contains("INTRO")) return "intro";
        if (t.contains("FORUM") || t.contains("DISCUSSION")) return "forum";
        if (t.contains("OFFER")) return "offerings";
        if (t.contains("REQUIRE")) return "requirements";
        if (t.contains("JOB")) return "jobs";
        if (t.contains("EVENT")) return "event";
        return null;
    }
}
