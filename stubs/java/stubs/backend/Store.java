// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// the in-memory store, loaded from seed.json, and the renderers that turn its records into the
// JSON shapes of the app's models (api/model, app/model).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Store {
    static final Set<String> MEMBER_STATUSES = Set.of("JOINED", "ACCEPTED", "REQUEST ACCEPTED");
    private static final DateTimeFormatter ISO =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final Map<String, List<JsonObject>> cols = new LinkedHashMap<>();
    JsonObject config = new JsonObject();
    final Map<String, String> accessTokens = new HashMap<>();   // access token -> user id
    final Map<String, String> refreshTokens = new HashMap<>();  // refresh token -> access token
    final Map<String, String> otps = new HashMap<>();           // phone digits -> code
    final Map<String, byte[]> fileBytes = new HashMap<>();      // file id -> contents
    final Map<String, byte[]> thumbBytes = new HashMap<>();     // file id -> thumbnail
    final SecureRandom random = new SecureRandom();
    String baseUrl = "http://127.0.0.1/";
    private long lastMillis;
    private long idCounter;

    Store(String seedResource) {
        InputStream in = Store.class.getResourceAsStream(seedResource);
        if (in == null) throw new IllegalStateException("seed not found on the class path: " + seedResource);
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (String key : seed.keySet()) {
            if (key.equals("config")) { config = seed.getAsJsonObject(key); continue; }
            if (key.startsWith("_")) continue; // comments
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : seed.getAsJsonArray(key)) list.add(e.getAsJsonObject());
            cols.put(key, list);
        }
        for (JsonObject f : col("files")) // a seeded file's contents: stubs/backend/files/<fileName>
            try (InputStream b = Store.class.getResourceAsStream("/stubs/backend/files/" + Json.str(f, "fileName"))) {
                if (b != null) fileBytes.put(Json.str(f, "_id"), b.readAllBytes());
            } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
    }

    // ---------------------------------------------------------------- records

    List<JsonObject> col(String name) { return cols.computeIfAbsent(name, k -> new ArrayList<>()); }

    JsonObject find(String col, String id) {
        if (id == null) return null;
        for (JsonObject o : col(col)) if (id.equals(Json.str(o, "_id"))) return o;
        return null;
    }

    JsonObject require(String col, String id, String what) {
        JsonObject o = find(col, id);
        if (o == null) throw ApiError.notFound(what + " not found");
        return o;
    }

    List<JsonObject> where(String col, Predicate<JsonObject> p) {
        return col(col).stream().filter(p).collect(Collectors.toList());
    }

    JsonObject insert(String col, JsonObject o) {
        if (Json.str(o, "_id") == null) o.addProperty("_id", newId());
        String t = now();
        if (!o.has("createTime")) o.addProperty("createTime", t);
        o.addProperty("updateTime", t);
        if (!o.has("status")) o.addProperty("status", "ACTIVE");
        col(col).add(o);
        return o;
    }

    boolean remove(String col, String id) { return col(col).removeIf(o -> id.equals(Json.str(o, "_id"))); }

    void touch(JsonObject o) { o.addProperty("updateTime", now()); }

    /** A Mongo-like 24-hex id: seconds, then a counter. */
    synchronized String newId() {
        return String.format("%08x%016x", System.currentTimeMillis() / 1000, ++idCounter + 0x1000);
    }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** ISO time, strictly increasing so createTime cursors never tie. */
    synchronized String now() {
        long t = Math.max(System.currentTimeMillis(), lastMillis + 1);
        lastMillis = t;
        return ISO.format(Instant.ofEpochMilli(t));
    }

    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    JsonObject userByPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        for (JsonObject u : col("users")) {
            String p = digits(Json.str(u, "phoneNumber"));
            String full = digits(Json.str(u, "countryCode")) + p;
            if (!p.isEmpty() && (d.equals(p) || d.equals(full))) return u;
        }
        return null;
    }

    // ---------------------------------------------------------------- membership

    JsonObject membership(String groupId, String userId) {
        for (JsonObject m : col("memberships"))
            if (groupId.equals(Json.str(m, "group")) && userId.equals(Json.str(m, "user"))) return m;
        return null;
    }

    boolean isMember(String groupId, String userId) {
        JsonObject m = membership(groupId, userId);
        return m != null && MEMBER_STATUSES.contains(Json.str(m, "userStatus"));
    }

    String role(String groupId, String userId) {
        JsonObject m = membership(groupId, userId);
        return m == null || !MEMBER_STATUSES.contains(Json.str(m, "userStatus")) ? null : Json.str(m, "role");
    }

    boolean isAdmin(String groupId, String userId) {
        String role = role(groupId, userId);
        return "ADMIN".equals(role) || "SUBADMIN".equals(role);
    }

    JsonObject requireGroup(String groupId) { return require("groups", groupId, "Group"); }

    /** A group by its id or by its slug, which the app's group links carry. */
    JsonObject groupByIdOrSlug(String key) {
        for (JsonObject g : col("groups")) if (key.equals(Json.str(g, "slug"))) return g;
        return requireGroup(key);
    }

    void requireMember(String groupId, String userId) {
        requireGroup(groupId);
        if (!isMember(groupId, userId)) throw ApiError.forbidden("You are not a member of this group");
    }

    void requireAdmin(String groupId, String userId) {
        requireMember(groupId, userId);
        if (!isAdmin(groupId, userId)) throw ApiError.forbidden("Only group admins can do this");
    }

    /** Creates or returns the membership of a user in a group. */
    JsonObject ensureMembership(String groupId, String userId, String status, String role) {
        JsonObject m = membership(groupId, userId);
        if (m == null) {
            m = Json.of("group", groupId, "user", userId, "role", role, "userStatus", status);
            insert("memberships", m);
        } else {
            m.addProperty("userStatus", status);
            touch(m);
        }
        return m;
    }

    List<String> memberIds(String groupId) {
        return where("memberships", m -> groupId.equals(Json.str(m, "group")) && MEMBER_STATUSES.contains(Json.str(m, "userStatus")))
                .stream().map(m -> Json.str(m, "user")).collect(Collectors.toList());
    }

    List<String> adminIds(String groupId) {
        return memberIds(groupId).stream().filter(u -> isAdmin(groupId, u)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- renderers

    String fileUrl(JsonObject file) {
        return baseUrl + "files/" + Json.str(file, "_id") + "/" + Json.str(file, "fileName");
    }

    JsonObject fileByKey(String key) {
        if (key == null) return null;
        for (JsonObject f : col("files"))
            if (key.equals(Json.str(f, "_id")) || key.equals(Json.str(f, "fileName"))) return f;
        for (JsonObject f : col("files")) if (key.equals(fileUrl(f))) return f;
        return null;
    }

    /** An uploaded file or attachment in the shape of Attachment / FileAttachment / GroupOwner. */
    JsonObject media(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        JsonObject out = new JsonObject();
        if (e.isJsonPrimitive()) {
            String s = e.getAsString();
            if (s.isEmpty()) return null;
            if (s.startsWith("http")) out.addProperty("url", s);
            else out.addProperty("fileName", s);
        } else if (e.isJsonObject()) {
            out = e.getAsJsonObject().deepCopy();
        } else return null;
        String key = Json.str(out, "fileId");
        if (key == null) key = Json.str(out, "fileName");
        if (key == null) key = Json.str(out, "url");
        if (key == null) key = Json.str(out, "_id");
        JsonObject f = fileByKey(key);
        if (f != null) {
            for (String k : new String[]{"fileName", "originalFilename", "mimeType", "fileType", "mediaType", "createTime"})
                if (!out.has(k) && f.has(k)) out.add(k, f.get(k));
            if (!out.has("_id")) out.addProperty("_id", Json.str(f, "_id"));
            out.addProperty("preview", fileUrl(f));
            if (thumbBytes.containsKey(Json.str(f, "_id")))
                out.addProperty("previewThumb", baseUrl + "files/" + Json.str(f, "_id") + "/thumb/th.jpg");
        }
        if (!out.has("preview") && out.has("url")) out.add("preview", out.get("url"));
        if (!out.has("url") && out.has("preview")) out.add("url", out.get("preview"));
        if (!out.has("name") && out.has("originalFilename")) out.add("name", out.get("originalFilename"));
        if (!out.has("name") && out.has("fileName")) out.add("name", out.get("fileName"));
        if (!out.has("path") && out.has("fileName")) out.add("path", out.get("fileName"));
        if (!out.has("isAttached")) out.addProperty("isAttached", true);
        return out;
    }

    /** The short user shape used for createdBy (ProfileData) and similar. */
    JsonObject userSummary(String userId) {
        JsonObject u = find("users", userId);
        if (u == null) return Json.of("_id", userId, "firstName", "Former", "lastName", "member");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"_id", "firstName", "lastName", "bio", "email", "countryCode", "phoneNumber",
                "currentCity", "nativePlace", "gender", "status"})
            if (u.has(k)) o.add(k, u.get(k).deepCopy());
        for (String k : new String[]{"college", "highSchool", "work"}) o.add(k, u.has(k) ? u.get(k).deepCopy() : new JsonArray());
        putMedia(o, "profilePicture", u.get("profilePicture"));
        putMedia(o, "coverImage", u.get("coverImage"));
        return o;
    }

    private void putMedia(JsonObject o, String key, JsonElement value) {
        JsonObject m = media(value);
        if (m != null) o.add(key, m);
    }

    /** A whole profile in the shape of ProfileResponse (its lists and referralCode never null). */
    JsonObject userFull(String userId) {
        JsonObject u = find("users", userId);
        if (u == null) return Json.merge(userSummary(userId), Json.of("college", new JsonArray(),
                "highSchool", new JsonArray(), "work", new JsonArray(), "referralCode", ""));
        JsonObject o = Json.without(u, "pushToken", "deviceType", "appVersion");
        for (String k : new String[]{"college", "highSchool", "work"}) Json.arr(o, k);
        if (!o.has("referralCode")) o.addProperty("referralCode", "REF" + userId.substring(Math.max(0, userId.length() - 6)).toUpperCase());
        for (String k : new String[]{"isWorkChipShow", "isEducationChipShow", "isEducationEnable", "isPhoneVisible"})
            if (!o.has(k)) o.addProperty(k, false);
        o.remove("profilePicture");
        o.remove("coverImage");
        putMedia(o, "profilePicture", u.get("profilePicture"));
        putMedia(o, "coverImage", u.get("coverImage"));
        for (JsonElement w : Json.arr(o, "work")) {
            JsonObject org = w.getAsJsonObject().has("organisationDetails") ? w.getAsJsonObject().getAsJsonObject("organisationDetails") : null;
            if (org != null && org.has("logo")) org.add("logo", media(org.get("logo")));
        }
        o.addProperty("isNewUser", "NEW".equals(Json.str(u, "status")));
        return o;
    }

    /** A group in the shape of Group, with its live member count and per-section post counts. */
    JsonObject groupEmbed(String groupId) {
        JsonObject g = find("groups", groupId);
        if (g == null) return Json.of("_id", groupId, "name", "Unknown group", "status", "INACTIVE");
        JsonObject o = Json.without(g, "dynamicForm", "isGroupSearchable", "accessOnFendeno");
        o.addProperty("isGroupSearchable", Json.bool(g, "isGroupSearchable"));
        o.addProperty("totalMembers", memberIds(groupId).size());
        o.remove("icon");
        o.remove("coverPhoto");
        o.remove("membershipCardImage");
        putMedia(o, "icon", g.get("icon"));
        putMedia(o, "coverPhoto", g.get("coverPhoto"));
        putMedia(o, "membershipCardImage", g.get("membershipCardImage"));
        for (JsonElement s : Json.arr(o, "settings")) {
            JsonObject setting = s.getAsJsonObject();
            String type = Json.str(setting, "feedType");
            setting.addProperty("count", col("posts").stream().filter(p -> groupId.equals(Json.str(p, "group"))
                    && Kind.feedTypeMatches(Kind.of(p), type)).count());
        }
        return o;
    }

    /** A membership flat, in the shape of UserStatusInGroup (group and user as ids). */
    JsonObject memberFlat(JsonObject m) {
        JsonObject o = m.deepCopy();
        o.remove("seen");
        for (String k : new String[]{"isPreference", "introScreen", "selfIntroOption", "isWhatsappVisible",
                "isMobileVisible", "isEmailVisible", "isUnread", "isDFormSaved"})
            if (!o.has(k)) o.addProperty(k, 0);
        for (String k : new String[]{"groupQA", "feedHighLight", "dynamicForm", "notificationSettings"}) Json.arr(o, k);
        // Until the member changes one, their notification switches are the group's own settings.
        JsonArray switches = Json.arr(o, "notificationSettings");
        if (switches.size() == 0 && m.has("group")) for (JsonElement e : Json.arr(requireGroup(Json.str(m, "group")), "settings")) switches.add(e.deepCopy());
        if (!o.has("role")) o.addProperty("role", "USER");
        return o;
    }

    /** A membership with its group and user objects (GroupMember, GroupMember2, RequestAcceptReject). */
    JsonObject memberRow(JsonObject m) {
        JsonObject o = memberFlat(m);
        o.add("group", groupEmbed(Json.str(m, "group")));
        o.add("user", userFull(Json.str(m, "user")));
        o.addProperty("requestStatus", Json.str(m, "userStatus"));
        o.addProperty("isAvailable", true);
        return o;
    }

    /** Unread post counts per section for a member (GroupBadgeCounts). */
    JsonObject unreadCounts(String groupId, String userId) {
        JsonObject m = membership(groupId, userId);
        JsonObject seen = m != null && m.has("seen") ? m.getAsJsonObject("seen") : new JsonObject();
        JsonObject c = Json.of("admin", 0, "forum", 0, "offerings", 0, "requirements", 0, "jobs", 0, "intro", 0, "event", 0);
        int total = 0;
        for (JsonObject p : col("posts")) {
            if (!groupId.equals(Json.str(p, "group")) || userId.equals(Json.str(p, "createdBy"))) continue;
            String section = Kind.of(p).section;
            String since = Json.str(seen, section);
            if (since == null) since = m == null ? "" : Json.str(m, "createTime");
            if (Json.str(p, "createTime").compareTo(since) > 0) {
                c.addProperty(section, Json.num(c, section, 0) + 1);
                total++;
            }
        }
        c.addProperty("totalCounts", total);
        // the same counts under the names app.model.FeedFilter reads (adminPost, job, introduction)
        c.add("adminPost", c.get("admin"));
        c.add("job", c.get("jobs"));
        c.add("introduction", c.get("intro"));
        return c;
    }

    /**
     * The answer of GET group/{id}: the Group's own keys at the top level (for Call&lt;Group&gt;) and
     * the GroupInfo keys beside them (group, counts, the caller's membership, unread counts).
     */
    JsonObject groupInfo(String groupId, String viewer) {
        JsonObject g = groupEmbed(groupId);
        JsonObject o = g.deepCopy();
        o.add("group", g);
        List<String> members = memberIds(groupId);
        int admins = 0, subAdmins = 0;
        for (String u : members) {
            String r = role(groupId, u);
            if ("ADMIN".equals(r)) admins++;
            if ("SUBADMIN".equals(r)) subAdmins++;
        }
        o.addProperty("totalUsers", members.size());
        o.addProperty("adminCount", admins);
        o.addProperty("subAdminCount", subAdmins);
        o.addProperty("totalAdminCount", admins + subAdmins);
        o.addProperty("committeMembersCount", where("committeeMembers", c -> groupId.equals(Json.str(c, "group"))).size());
        int attachments = 0;
        for (JsonObject p : col("posts")) if (groupId.equals(Json.str(p, "group"))) attachments += Json.arr(p, "attachment").size();
        o.addProperty("totalAttachment", attachments);
        JsonObject m = viewer == null ? null : membership(groupId, viewer);
        if (m != null) o.add("userStatusInGroup", memberFlat(m));
        // A member who has not saved the group's identity form yet is handed the form to fill (the app opens it from here).
        if (m != null && Json.num(m, "isDFormSaved", 0) == 0) o.getAsJsonObject("userStatusInGroup").add("dynamicForm", Json.arr(requireGroup(groupId), "dynamicForm").deepCopy());
        o.add("unReadCounts", unreadCounts(groupId, viewer == null ? "" : viewer));
        return o;
    }

    // ---------------------------------------------------------------- paging

    /** {data, page, total, lastPage} for page numbers starting at 1 (0 is read as 1). */
    static JsonObject page(List<? extends JsonElement> items, int page, int limit) {
        int size = limit <= 0 ? 20 : limit;
        int p = Math.max(1, page);
        int from = Math.min(items.size(), (p - 1) * size);
        int to = Math.min(items.size(), from + size);
        return pageShape(items.subList(from, to), p, items.size(), size);
    }

    static JsonObject pageShape(List<? extends JsonElement> data, int page, int total, int limit) {
        int size = limit <= 0 ? 20 : limit;
        return Json.of("data", Json.array(data), "page", page, "total", total,
                "lastPage", Math.max(1, (total + size - 1) / size));
    }

    /**
     * Cursor paging over items already in display order: the page starts after the first item the
     * cursor test accepts as "at or before the cursor" (no cursor: from the start).
     */
    static <T> int cursorStart(List<T> items, Predicate<T> isAfterCursor) {
        for (int i = 0; i < items.size(); i++) if (isAfterCursor.test(items.get(i))) return i;
        return items.size();
    }

    static Comparator<JsonObject> byTime(boolean ascending) {
        Comparator<JsonObject> c = Comparator.comparing(o -> String.valueOf(Json.str(o, "createTime")));
        return ascending ? c : c.reversed();
    }

    // ---------------------------------------------------------------- notifications

    /** Stores a notification for one user; section is IMPORTANT or GENERAL. */
    void notify(String recipient, String actor, String groupId, String type, String section, String message, JsonObject refs) {
        if (recipient == null || recipient.equals(actor)) return;
        JsonObject n = Json.of("message", message, "createdBy", actor, "notificationType", type,
                "group", groupId, "tabsType", section);
        if (refs != null) Json.merge(n, refs);
        JsonObject rec = Json.of("user", recipient, "read", 0, "sectionType", section, "notification", n);
        insert("notifications", rec);
        n.addProperty("_id", Json.str(rec, "_id"));
        JsonObject u = find("users", recipient);
        if (u != null) u.addProperty("isNewNotification", true);
    }

    String displayName(String userId) {
        JsonObject u = find("users", userId);
        if (u == null) return "Someone";
        String n = (String.valueOf(Json.str(u, "firstName")) + " " + (Json.str(u, "lastName") == null ? "" : Json.str(u, "lastName"))).trim();
        return n.equals("null") ? "A member" : n;
    }
}
