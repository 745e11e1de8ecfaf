// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// the caller's notifications (Important / General), their read state and counts, and the
// per-section "seen" marks behind a group's section badges.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.stream.Collectors;

final class NotificationRoutes {
    private final Store s;

    NotificationRoutes(Store s) { this.s = s; }

    void register(Router r) {
        r.add("GET", "notification/new", this::list);
        r.add("GET", "notification/tabs/count", q -> counts(q.userId));
        r.add("PUT", "notification/readById/{id}", q -> {
            JsonObject n = s.require("notifications", q.p("id"), "Notification");
            if (!q.userId.equals(Json.str(n, "user"))) throw ApiError.notFound("Notification not found");
            markRead(n);
            return Json.merge(Json.of("message", "Marked as read"), counts(q.userId));
        });
        r.add("PUT", "notification/read/commentlikes", this::readCommentLikes);
        r.add("PUT", "notification/readBy/section", this::readSection);
        r.add("PUT", "notification/isUpdate/count", q -> {
            s.require("users", q.userId, "User").addProperty("isNewNotification", false);
            return Json.merge(Json.of("message", "Updated"), counts(q.userId));
        });
    }

    private void markRead(JsonObject n) {
        if (Json.num(n, "read", 0) == 0) {
            n.addProperty("read", 1);
            s.touch(n);
        }
    }

    /** A notification as Notification2 (with the Notification inside), plus the adapter's flat aliases. */
    private JsonObject render(JsonObject n) {
        JsonObject inner = n.getAsJsonObject("notification").deepCopy();
        String actor = Json.str(inner, "createdBy"), gid = Json.str(inner, "group");
        JsonObject sender = s.userSummary(actor);
        inner.add("createdBy", sender);
        JsonObject group = gid == null ? null : s.groupEmbed(gid);
        if (group != null) inner.add("group", group);
        JsonObject o = Json.of("_id", Json.str(n, "_id"), "status", Json.str(n, "status"), "read", Json.num(n, "read", 0),
                "sectionType", Json.str(n, "sectionType"), "createTime", Json.str(n, "createTime"), "updateTime", Json.str(n, "updateTime"));
        o.add("notification", inner);
        // the same facts under the names NotificationsAdapter reads (details.sender, createdAt, readStatus)
        JsonObject senderAlias = Json.of("_id", actor, "firstName", Json.str(sender, "firstName"), "lastName", Json.str(sender, "lastName"));
        if (sender.has("profilePicture")) senderAlias.add("profileImage", sender.get("profilePicture"));
        JsonObject details = Json.of("message", Json.str(inner, "message"), "notificationType", Json.str(inner, "notificationType"));
        details.add("sender", senderAlias);
        if (group != null) {
            JsonObject g = Json.of("_id", gid, "name", Json.str(group, "name"));
            if (group.has("icon")) g.add("image", group.get("icon"));
            details.add("group", g);
        }
        o.add("details", details);
        o.addProperty("createdAt", Json.str(n, "createTime"));
        o.addProperty("readStatus", Json.num(n, "read", 0));
        return o;
    }

    private Object list(Req q) {
        List<String> sections = q.qs("sectionType");
        List<JsonObject> mine = s.where("notifications", n -> q.userId.equals(Json.str(n, "user"))
                && (sections.isEmpty() || sections.stream().anyMatch(x -> x.equalsIgnoreCase(Json.str(n, "sectionType")))));
        mine.sort(Store.byTime(q.ascending()));
        return Store.page(mine.stream().map(this::render).collect(Collectors.toList()), q.qi("page", 1), q.qi("limit", 20));
    }

    /** NotificationCount: unread per tab and whether anything arrived since the last reset. */
    private JsonObject counts(String userId) {
        int important = 0, general = 0;
        for (JsonObject n : s.col("notifications")) {
            if (!userId.equals(Json.str(n, "user")) || Json.num(n, "read", 0) != 0) continue;
            if ("IMPORTANT".equals(Json.str(n, "sectionType"))) important++; else general++;
        }
        JsonObject u = s.find("users", userId);
        return Json.of("important", important, "general", general, "isNewNotification", u != null && Json.bool(u, "isNewNotification"));
    }

    /** Marks read the notification named in the body, or all of the caller's of that type. */
    private Object readCommentLikes(Req q) {
        String id = q.b("id", "_id", "notificationId");
        String type = q.b("notificationType");
        int marked = 0;
        for (JsonObject n : s.col("notifications")) {
            if (!q.userId.equals(Json.str(n, "user"))) continue;
            boolean hit = id != null ? id.equals(Json.str(n, "_id")) || id.equals(refOf(n))
                    : type != null && type.equals(Json.str(n.getAsJsonObject("notification"), "notificationType"));
            if (hit) { markRead(n); marked++; }
        }
        return Json.merge(Json.of("message", marked + " marked as read"), counts(q.userId));
    }

    private static String refOf(JsonObject n) {
        JsonObject inner = n.getAsJsonObject("notification");
        for (String k : new String[]{"postId", "jobId", "requirementsId", "offeringId", "eventId", "pDonationsId"})
            if (Json.str(inner, k) != null) return Json.str(inner, k);
        return null;
    }

    /** PUT notification/readBy/section {tabsType}: the section counts as seen now (DataResponse). */
    private Object readSection(Req q) {
        String gid = q.groupId();
        String tabs = q.b("tabsType", "feedType", "sectionType");
        String section = Kind.sectionOf(tabs);
        if (section == null) throw ApiError.badRequest("Unknown tabsType: " + tabs);
        JsonObject m = s.membership(gid, q.userId);
        if (m == null || !s.isMember(gid, q.userId)) throw ApiError.forbidden("You are not a member of this group");
        Json.obj(m, "seen").addProperty(section, s.now());
        for (JsonObject n : s.col("notifications")) {
            JsonObject inner = n.getAsJsonObject("notification");
            if (q.userId.equals(Json.str(n, "user")) && gid.equals(Json.str(inner, "group"))
                    && section.equals(Kind.sectionOf(Json.str(inner, "notificationType")))) markRead(n);
        }
        JsonObject out = Json.of("status", "SUCCESS", "message", "Section marked as seen");
        out.add("unReadCounts", s.unreadCounts(gid, q.userId));
        return out;
    }
}
