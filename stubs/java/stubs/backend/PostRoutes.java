// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// posts of every kind in one store keyed by kind (see Kind), with the per-kind endpoints
// (create / get / update / delete, likes, comments) driven by tables; feeds, bookmarks, pins,
// reminders, event attendance, section lists and tags.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class PostRoutes {
    /** Keys of a post record that are rendered specially or kept internal. */
    private static final String[] INTERNAL = {"kind", "likes", "bookmarks", "attendance", "pinned", "reminded",
            "createdBy", "group", "tags", "attachment", "links", "coverPhoto", "folder"};
    /** PostRequest keys that name another post (comments, likes) and must not be stored on a post. */
    private static final String[] REFERENCE_KEYS = {"_id", "post", "job", "event", "offerings", "requirements",
            "donations", "postadmin", "postId"};

    private final Store s;

    PostRoutes(Store s) { this.s = s; }

    void register(Router r) {
        // path of the create endpoint -> kind; path of the item endpoints -> kinds found there
        Object[][] creates = {{"forum/post", Kind.FORUM}, {"forum/introduction/post", Kind.INTRO},
                {"forum/discussion", Kind.DISCUSSION}, {"jobs", Kind.JOB}, {"requirements", Kind.REQUIREMENT},
                {"offerings", Kind.OFFERING}, {"events", Kind.EVENT}, {"postadmin", Kind.ADMIN},
                {"paymentdonations", Kind.DONATION}};
        for (Object[] c : creates) {
            Kind k = (Kind) c[1];
            r.add("POST", (String) c[0], q -> create(q, k));
        }
        Object[][] items = {{"forum/post", EnumSet.of(Kind.FORUM, Kind.INTRO)}, {"forum/discussion", EnumSet.of(Kind.DISCUSSION)},
                {"jobs", EnumSet.of(Kind.JOB)}, {"requirements", EnumSet.of(Kind.REQUIREMENT)},
                {"offerings", EnumSet.of(Kind.OFFERING)}, {"events", EnumSet.of(Kind.EVENT)},
                {"postadmin", EnumSet.of(Kind.ADMIN)}, {"paymentdonations", EnumSet.of(Kind.DONATION)}};
        for (Object[] it : items) {
            @SuppressWarnings("unchecked") Set<Kind> kinds = (Set<Kind>) it[1];
            String path = it[0] + "/{id}";
            r.add("GET", path, q -> post(postOf(q, q.p("id"), kinds), q.userId));
            r.add("PUT", path, q -> update(q, kinds));
            r.add("DELETE", path, q -> delete(q, kinds));
        }
        // likes and comments: path -> query key naming the post in the list getters
        String[][] likes = {{"forum/postlikes", "postId"}, {"joblikes", "job"}, {"requirementslikes", "requirements"},
                {"offeringlikes", "offerings"}, {"eventlikes", "eventId"}, {"donationslikes", "donations"},
                {"admin/postlikes", "postId"}};
        for (String[] l : likes) {
            r.add("POST", l[0], q -> like(q, true));
            r.add("PUT", l[0] + "/remove", q -> like(q, false));
            r.add("GET", l[0], q -> likeList(q, l[1]));
        }
        String[][] comments = {{"forum/postcomments", "postId"}, {"jobcomments", "job"},
                {"requirementscomments", "requirements"}, {"offeringcomments", "offerings"},
                {"eventcomments", "eventId"}, {"donationscomments", "donations"}, {"admin/postcomments", "postId"}};
        for (String[] c : comments) {
            r.add("GET", c[0], q -> commentList(q, c[1]));
            r.add("POST", c[0], this::createComment);
            r.add("PUT", c[0] + "/{id}", this::updateComment);
            r.add("DELETE", c[0] + "/{id}", this::deleteComment);
        }
        r.add("GET", "groupall/feeds", q -> feeds(q, false));
        r.add("GET", "bookmark", q -> feeds(q, true));
        r.add("POST", "bookmark", q -> bookmark(q, true));
        r.add("PUT", "bookmark/remove", q -> bookmark(q, false));
        r.add("PUT", "groupall/feeds/pin/{id}", q -> pin(q, true));
        r.add("PUT", "groupall/feeds/unpin/{id}", q -> pin(q, false));
        r.add("PUT", "groupall/feeds/reminder/post", this::remind);
        r.add("GET", "forum/feeds", q -> sectionFeed(q, EnumSet.of(Kind.FORUM, Kind.DISCUSSION), true));
        r.add("GET", "admin/feeds", q -> sectionFeed(q, EnumSet.of(Kind.ADMIN, Kind.DONATION), true));
        r.add("GET", "offerings", q -> sectionFeed(q, EnumSet.of(Kind.OFFERING), false));
        r.add("GET", "requirements", q -> sectionFeed(q, EnumSet.of(Kind.REQUIREMENT), false));
        r.add("GET", "forum/intro/check", this::introCheck);
        r.add("GET", "jobs/filter/tags", q -> sectionTags(q, Kind.JOB));
        r.add("GET", "requirements/filter/tags", q -> sectionTags(q, Kind.REQUIREMENT));
        r.add("GET", "offerings/filter/tags", q -> sectionTags(q, Kind.OFFERING));
        r.add("POST", "event-attendance", q -> attend(q, true));
        r.add("PUT", "event-attendance/remove", q -> attend(q, false));
        r.add("GET", "event-attendance", this::attendanceList);
    }

    // ---------------------------------------------------------------- lookup and rendering

    JsonObject postOf(Req q, String id, Set<Kind> kinds) {
        JsonObject p = s.find("posts", id);
        if (p == null || (kinds != null && !kinds.contains(Kind.of(p)))) throw ApiError.notFound("Post not found");
        String g = q.groupIdOrNull();
        if (g != null && !g.equals(Json.str(p, "group"))) throw ApiError.notFound("Post not found in this group");
        return p;
    }

    /** The post named by a FeedFilter / PostRequest body under any of its id keys. */
    private JsonObject postFromBody(Req q) {
        String id = q.b("postId", "post", "job", "event", "eventId", "offerings", "requirements", "donations", "postadmin", "id", "_id");
        if (id == null) throw ApiError.badRequest("The post id is required");
        return postOf(q, id, null);
    }

    /** A post flat, in the shape of Event2 / FeedPost / PaymentDonation, as the viewer sees it. */
    JsonObject post(JsonObject p, String viewer) {
        Kind k = Kind.of(p);
        String pid = Json.str(p, "_id"), gid = Json.str(p, "group"), author = Json.str(p, "createdBy");
        JsonObject o = Json.without(p, INTERNAL);
        o.addProperty("postType", k.feedType);
        o.add("createdBy", s.userSummary(author));
        o.add("group", s.groupEmbed(gid));
        JsonObject am = s.membership(gid, author);
        if (am != null) {
            o.add("userStatusInGroup", s.memberFlat(am));
            o.add("statusInGroup", s.memberFlat(am));
        }
        String role = s.role(gid, viewer);
        if (role != null) o.addProperty("loginUserRole", role);
        o.addProperty("isNotGroupMember", role == null);
        Json.merge(o, counters(p, viewer));
        o.addProperty("isBookMarked", Json.contains(Json.arr(p, "bookmarks"), viewer) ? 1 : 0);
        o.addProperty("isPinned", Json.bool(p, "pinned"));
        o.addProperty("isReminded", Json.bool(p, "reminded"));
        if (!o.has("isCommentOnOff")) o.addProperty("isCommentOnOff", true);
        JsonArray att = new JsonArray();
        for (JsonElement a : Json.arr(p, "attachment")) att.add(s.media(a));
        o.add("attachment", att);
        o.addProperty("attachmentSize", att.size());
        o.add("links", Json.arr(p, "links").deepCopy());
        o.addProperty("linksSize", Json.arr(p, "links").size());
        JsonArray tags = new JsonArray();
        for (String t : Json.strings(Json.arr(p, "tags"))) tags.add(tagRef(t));
        o.add("tags", tags);
        if (p.has("coverPhoto")) o.add("coverPhoto", s.media(p.get("coverPhoto")));
        JsonObject folder = s.find("folders", Json.str(p, "folder"));
        if (folder != null) o.add("folder", folder.deepCopy());
        o.addProperty("_id", pid);
        return o;
    }

    /** The like / comment / attendance counters (FeedItem2) as the viewer sees them. */
    JsonObject counters(JsonObject p, String viewer) {
        String pid = Json.str(p, "_id");
        JsonArray likes = Json.arr(p, "likes");
        boolean mine = false;
        for (JsonElement l : likes) mine |= viewer != null && viewer.equals(Json.str(l.getAsJsonObject(), "user"));
        JsonObject o = Json.of("_id", pid, "totalLikes", likes.size(), "likedByMe", mine ? 1 : 0,
                "totalComments", s.where("comments", c -> pid.equals(Json.str(c, "post"))).size());
        if (likes.size() > 0) o.addProperty("lastLikedBy", s.displayName(Json.str(likes.get(likes.size() - 1).getAsJsonObject(), "user")));
        int going = 0;
        String myAttend = null;
        for (JsonElement a : Json.arr(p, "attendance")) {
            JsonObject ao = a.getAsJsonObject();
            if ("ATTENDING".equalsIgnoreCase(Json.str(ao, "attend"))) going++;
            if (viewer != null && viewer.equals(Json.str(ao, "user"))) myAttend = Json.str(ao, "attend");
        }
        o.addProperty("totalAttendes", going);
        if (myAttend != null) {
            o.addProperty("attendByMe", myAttend);
            o.addProperty("attendStatus", myAttend);
        }
        return o;
    }

    /** A feed row (Feed / FeedItem / FeedEntry): the post under its kind's key. */
    JsonObject feedRow(JsonObject p, String viewer) {
        Kind k = Kind.of(p);
        JsonObject post = post(p, viewer);
        JsonObject row = Json.of("_id", Json.str(p, "_id"), "feedType", k.feedType, "group", Json.str(p, "group"),
                "status", Json.str(p, "status"), "createTime", Json.str(p, "createTime"), "updateTime", Json.str(p, "updateTime"),
                "isPinned", Json.bool(p, "pinned"), "isBookMarked", post.get("isBookMarked"), "isReminded", Json.bool(p, "reminded"));
        row.add(k.feedKey, post);
        if (k == Kind.DONATION) row.add("paymentDonations", post);
        return row;
    }

    JsonObject tagRef(String tagId) {
        JsonObject t = s.find("masterTags", tagId);
        String name = t == null ? tagId : Json.str(t, "name");
        return Json.of("_id", tagId, "status", "ACTIVE", "masterTag", Json.of("_id", tagId, "name", name, "tagId", tagId));
    }

    /** Posts of a group, newest first, that the predicate keeps. */
    List<JsonObject> groupPosts(String gid, Predicate<JsonObject> keep) {
        return s.where("posts", p -> gid.equals(Json.str(p, "group")) && keep.test(p)).stream()
                .sorted(Store.byTime(false)).collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- create / update / delete

    private Object create(Req q, Kind k) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        if ((k == Kind.ADMIN || k == Kind.DONATION) && !s.isAdmin(gid, q.userId))
            throw ApiError.forbidden("Only group admins can create this post");
        JsonObject body = q.body();
        if (isBlank(body, "title") && isBlank(body, "description") && Json.arr(body, "attachment").size() == 0
                && isBlank(body, "purposeOfCollection"))
            throw ApiError.badRequest("A title or a description is required");
        JsonObject p = Json.of("kind", k.name().toLowerCase(Locale.ROOT), "group", gid, "createdBy", q.userId);
        apply(p, body, gid, k);
        s.insert("posts", p);
        String verb = k == Kind.EVENT ? "an event" : k == Kind.JOB ? "a job opening" : "a new post";
        String section = k == Kind.ADMIN || k == Kind.EVENT || k == Kind.DONATION ? "IMPORTANT" : "GENERAL";
        for (String member : s.memberIds(gid))
            s.notify(member, q.userId, gid, k.notifType, section,
                    s.displayName(q.userId) + " shared " + verb + " in " + Json.str(s.groupEmbed(gid), "name"),
                    Json.of(k.notifIdKey, Json.str(p, "_id")));
        return k == Kind.JOB || k == Kind.REQUIREMENT || k == Kind.OFFERING ? post(p, q.userId) : feedRow(p, q.userId);
    }

    private static boolean isBlank(JsonObject o, String key) {
        String v = Json.str(o, key);
        return v == null || v.isBlank();
    }

    /** Copies a PostRequest body onto a post record: plain fields, attachments, links and tags. */
    private void apply(JsonObject p, JsonObject body, String gid, Kind k) {
        Json.merge(p, body, concat(REFERENCE_KEYS, INTERNAL));
        if (body.has("attachment") && body.get("attachment").isJsonArray()) {
            JsonArray att = new JsonArray();
            for (JsonElement a : body.getAsJsonArray("attachment")) {
                JsonObject m = a.isJsonObject() ? Json.without(a.getAsJsonObject(), "file", "thumbFile") : s.media(a);
                if (m == null) continue;
                if (Json.str(m, "_id") == null) m.addProperty("_id", s.newId());
                att.add(m);
            }
            p.add("attachment", att);
        }
        if (body.has("coverPhoto") && !body.get("coverPhoto").isJsonNull())
            p.add("coverPhoto", body.get("coverPhoto").isJsonObject() ? Json.without(body.getAsJsonObject("coverPhoto"), "file", "thumbFile") : body.get("coverPhoto"));
        if (body.has("links") && body.get("links").isJsonArray()) {
            JsonArray links = new JsonArray();
            for (JsonElement l : body.getAsJsonArray("links")) {
                JsonObject link = l.isJsonObject() ? l.getAsJsonObject().deepCopy() : Json.of("url", l.getAsString(), "title", l.getAsString());
                if (Json.str(link, "url") == null || Json.str(link, "url").isBlank()) continue;
                if (Json.str(link, "_id") == null) link.addProperty("_id", s.newId());
                link.addProperty("group", gid);
                link.addProperty("status", "ACTIVE");
                if (!link.has("createTime")) link.addProperty("createTime", s.now());
                links.add(link);
            }
            p.add("links", links);
        }
        if (body.has("tags") && body.get("tags").isJsonArray()) {
            JsonArray tags = new JsonArray();
            for (JsonElement t : body.getAsJsonArray("tags")) {
                String id = t.isJsonObject() ? resolveTag(t.getAsJsonObject(), gid, k) : t.getAsString();
                if (id != null && !Json.contains(tags, id)) tags.add(id);
            }
            p.add("tags", tags);
        }
        if (body.has("folder") && !body.get("folder").isJsonNull()) p.addProperty("folder", Json.str(body, "folder"));
        if (body.has("endDate") && isBlank(body, "endDate")) p.remove("endDate"); // an event sent without an end date ("") has none
    }

    private static String[] concat(String[] a, String[] b) {
        String[] out = new String[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** A Tag from the app (tagId / _id / name) as a master tag id, creating the tag when new. */
    private String resolveTag(JsonObject tag, String gid, Kind k) {
        for (String key : new String[]{"tagId", "_id"}) {
            String id = Json.str(tag, key);
            if (id != null && s.find("masterTags", id) != null) return id;
        }
        String name = Json.str(tag, "name");
        if (name == null || name.isBlank()) return null;
        for (JsonObject t : s.col("masterTags"))
            if (name.equalsIgnoreCase(Json.str(t, "name")) && k.feedType.equals(Json.str(t, "tagPostType"))
                    && gid.equals(Json.str(t, "group"))) return Json.str(t, "_id");
        return Json.str(s.insert("masterTags", Json.of("name", name.trim(), "tagPostType", k.feedType, "group", gid)), "_id");
    }

    private void requireOwnerOrAdmin(JsonObject record, Req q, String what) {
        String gid = Json.str(record, "group");
        if (!q.userId.equals(Json.str(record, "createdBy")) && !s.isAdmin(gid, q.userId))
            throw ApiError.forbidden("Only the author or a group admin can change this " + what);
    }

    private Object update(Req q, Set<Kind> kinds) {
        JsonObject p = postOf(q, q.p("id"), kinds);
        requireOwnerOrAdmin(p, q, "post");
        apply(p, q.body(), Json.str(p, "group"), Kind.of(p));
        s.touch(p);
        return post(p, q.userId);
    }

    private Object delete(Req q, Set<Kind> kinds) {
        JsonObject p = postOf(q, q.p("id"), kinds);
        requireOwnerOrAdmin(p, q, "post");
        String pid = Json.str(p, "_id");
        s.remove("posts", pid);
        s.col("comments").removeIf(c -> pid.equals(Json.str(c, "post")));
        return Json.of("message", "Post deleted", "_id", pid);
    }

    // ---------------------------------------------------------------- likes

    private Object like(Req q, boolean on) {
        JsonObject p = postFromBody(q);
        s.requireMember(Json.str(p, "group"), q.userId);
        JsonArray likes = Json.arr(p, "likes");
        boolean had = false;
        for (int i = likes.size() - 1; i >= 0; i--)
            if (q.userId.equals(Json.str(likes.get(i).getAsJsonObject(), "user"))) {
                had = true;
                if (!on) likes.remove(i);
            }
        if (on && !had) {
            likes.add(Json.of("user", q.userId, "createTime", s.now()));
            Kind k = Kind.of(p);
            s.notify(Json.str(p, "createdBy"), q.userId, Json.str(p, "group"), k.notifType + "_LIKE", "GENERAL",
                    s.displayName(q.userId) + " liked your post", Json.of(k.notifIdKey, Json.str(p, "_id")));
        }
        JsonObject out = counters(p, q.userId);
        out.add("createdBy", s.userSummary(Json.str(p, "createdBy")));
        return out;
    }

    private Object likeList(Req q, String key) {
        JsonObject p = postOf(q, q.q(key) != null ? q.q(key) : q.q("postId"), null);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement l : Json.arr(p, "likes")) {
            String u = Json.str(l.getAsJsonObject(), "user");
            rows.add(interaction(p, u, Json.str(l.getAsJsonObject(), "createTime"), "likedBy"));
        }
        rows.sort(Store.byTime(q.ascending()));
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 20));
    }

    /** One like or attendance (EventInteraction). */
    private JsonObject interaction(JsonObject p, String user, String time, String byKey) {
        String gid = Json.str(p, "group");
        JsonObject o = Json.of("_id", Json.str(p, "_id") + "-" + user, "like", 1, "status", "ACTIVE",
                "createTime", time, "updateTime", time);
        o.add(byKey, s.userFull(user));
        o.add("group", s.groupEmbed(gid));
        JsonObject m = s.membership(gid, user);
        if (m != null) o.add("userStatusInGroup", s.memberFlat(m));
        return o;
    }

    // ---------------------------------------------------------------- comments

    /** A comment in the shape of Activity2: the post (with its author) is named under its kind's key. */
    private JsonObject comment(JsonObject c) {
        JsonObject p = s.find("posts", Json.str(c, "post"));
        String gid = Json.str(c, "group");
        JsonObject o = Json.without(c, "post", "createdBy", "group");
        o.add("createdBy", s.userSummary(Json.str(c, "createdBy")));
        o.add("group", s.groupEmbed(gid));
        JsonObject m = s.membership(gid, Json.str(c, "createdBy"));
        if (m != null) o.add("userStatusInGroup", s.memberFlat(m));
        String key = p == null ? "post" : Kind.of(p).commentKey;
        o.add(key, Json.of("_id", Json.str(c, "post"), "createdBy", s.userSummary(Json.str(p, "createdBy"))));
        return o;
    }

    private Object commentList(Req q, String key) {
        JsonObject p = postOf(q, q.q(key) != null ? q.q(key) : q.q("postId"), null);
        String pid = Json.str(p, "_id");
        boolean asc = q.ascending();
        List<JsonObject> all = s.where("comments", c -> pid.equals(Json.str(c, "post")));
        all.sort(Store.byTime(asc));
        int limit = Math.max(1, q.qi("limit", 10));
        List<JsonObject> window = all;
        JsonObject cursor = q.q("commentId") == null ? null : s.find("comments", q.q("commentId"));
        if (cursor != null) {
            String t = Json.str(cursor, "createTime");
            boolean older = !"NEXT".equalsIgnoreCase(q.q("loadType"));
            window = all.stream().filter(c -> older ? Json.str(c, "createTime").compareTo(t) < 0
                    : Json.str(c, "createTime").compareTo(t) > 0).collect(Collectors.toList());
            if (!older) { // the comments just after the cursor, shown in the asked order
                window.sort(Store.byTime(true));
                window = new ArrayList<>(window.subList(0, Math.min(limit, window.size())));
                window.sort(Store.byTime(asc));
            }
        }
        List<JsonObject> pageItems = window.subList(0, Math.min(limit, window.size()));
        int before = pageItems.isEmpty() ? all.size() : all.indexOf(pageItems.get(0));
        return Store.pageShape(pageItems.stream().map(this::comment).collect(Collectors.toList()),
                before / limit + 1, all.size(), limit);
    }

    private Object createComment(Req q) {
        JsonObject p = postFromBody(q);
        String gid = Json.str(p, "group");
        s.requireMember(gid, q.userId);
        if (p.has("isCommentOnOff") && !Json.bool(p, "isCommentOnOff"))
            throw ApiError.forbidden("Comments are turned off for this post");
        String text = q.b("title", "description", "comment");
        if (text == null || text.isBlank()) throw ApiError.badRequest("The comment is empty");
        JsonObject c = s.insert("comments", Json.of("post", Json.str(p, "_id"), "group", gid, "createdBy", q.userId, "title", text));
        Kind k = Kind.of(p);
        s.notify(Json.str(p, "createdBy"), q.userId, gid, k.notifType + "_COMMENT", "GENERAL",
                s.displayName(q.userId) + " commented on your post",
                Json.of(k.notifIdKey, Json.str(p, "_id"), k.notifCommentKey, Json.str(c, "_id")));
        return comment(c);
    }

    private JsonObject commentOf(Req q) {
        JsonObject c = s.require("comments", q.p("id"), "Comment");
        String g = q.groupIdOrNull();
        if (g != null && !g.equals(Json.str(c, "group"))) throw ApiError.notFound("Comment not found in this group");
        return c;
    }

    private Object updateComment(Req q) {
        JsonObject c = commentOf(q);
        if (!q.userId.equals(Json.str(c, "createdBy"))) throw ApiError.forbidden("Only the author can edit this comment");
        String text = q.b("title", "description", "comment");
        if (text == null || text.isBlank()) throw ApiError.badRequest("The comment is empty");
        c.addProperty("title", text);
        s.touch(c);
        return comment(c);
    }

    private Object deleteComment(Req q) {
        JsonObject c = commentOf(q);
        JsonObject p = s.find("posts", Json.str(c, "post"));
        boolean postAuthor = p != null && q.userId.equals(Json.str(p, "createdBy"));
        if (!postAuthor) requireOwnerOrAdmin(c, q, "comment");
        s.remove("comments", Json.str(c, "_id"));
        return Json.of("message", "Comment deleted", "_id", Json.str(c, "_id"));
    }

    // ---------------------------------------------------------------- feeds

    private boolean matchesSearch(JsonObject p, String term) {
        if (term == null || term.isBlank()) return true;
        String t = term.toLowerCase(Locale.ROOT);
        for (String k : new String[]{"title", "description", "eventDetails", "inquiry", "purposeOfCollection", "howToApply"}) {
            String v = Json.str(p, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(t)) return true;
        }
        return s.displayName(Json.str(p, "createdBy")).toLowerCase(Locale.ROOT).contains(t);
    }

    private boolean hasTag(JsonObject p, String tag) {
        for (String t : Json.strings(Json.arr(p, "tags"))) {
            if (t.equals(tag)) return true;
            JsonObject mt = s.find("masterTags", t);
            if (mt != null && tag.equalsIgnoreCase(Json.str(mt, "name"))) return true;
        }
        return false;
    }

    /** GET groupall/feeds and GET bookmark: createTime cursor, feedType / createdBy / tag / s filters. */
    private Object feeds(Req q, boolean bookmarksOnly) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        List<String> types = q.qs("feedType");
        String createdBy = q.q("createdBy"), tag = q.q("tag"), term = q.q("s");
        boolean asc = q.ascending();
        List<JsonObject> all = groupPosts(gid, p ->
                (types.isEmpty() || types.stream().anyMatch(t -> Kind.feedTypeMatches(Kind.of(p), t)))
                        && (createdBy == null || createdBy.equals(Json.str(p, "createdBy")))
                        && (tag == null || hasTag(p, tag))
                        && matchesSearch(p, term)
                        && (!bookmarksOnly || Json.contains(Json.arr(p, "bookmarks"), q.userId)));
        all.sort(Store.byTime(asc));
        String cursor = q.q("createTime");
        if (!asc && !bookmarksOnly) { // pinned posts lead the first page
            Comparator<JsonObject> pinnedFirst = Comparator.comparing(p -> !Json.bool(p, "pinned"));
            all.sort(pinnedFirst.thenComparing(Store.byTime(false)));
        }
        boolean pinnedLead = !asc && !bookmarksOnly;
        int start = cursor == null ? 0 : Store.cursorStart(all, p -> asc
                ? Json.str(p, "createTime").compareTo(cursor) > 0
                : Json.str(p, "createTime").compareTo(cursor) < 0 && !(pinnedLead && Json.bool(p, "pinned")));
        int limit = Math.max(1, q.qi("limit", 10));
        List<JsonObject> rows = all.subList(start, Math.min(all.size(), start + limit)).stream()
                .map(p -> feedRow(p, q.userId)).collect(Collectors.toList());
        // GroupFeedAdapter2 draws an "INTRODUCTION" row as the introduce-yourself nudge (to AddIntroActivity): an
        // introduction shows as a post, and a member who has not introduced themselves gets the nudge ending the first page
        rows.forEach(row -> { if ("INTRODUCTION".equals(Json.str(row, "feedType"))) row.addProperty("feedType", "FORUM_POST"); });
        if (cursor == null && term == null && createdBy == null && tag == null && !bookmarksOnly && !rows.isEmpty() && types.contains("INTRODUCTION")
                && ((JsonObject) introCheck(q)).get("intro").getAsBoolean())
            rows.add(Json.of("_id", "nudge-intro", "feedType", "INTRODUCTION", "group", gid, "createTime", Json.str(rows.get(rows.size() - 1), "createTime")));
        return Store.pageShape(rows, start / limit + 1, all.size(), limit);
    }

    /** Section lists paged by the "_id" cursor: forum/feeds, admin/feeds (rows); offerings, requirements (flat). */
    private Object sectionFeed(Req q, Set<Kind> kinds, boolean rows) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        List<JsonObject> all = groupPosts(gid, p -> kinds.contains(Kind.of(p)));
        all.sort(Store.byTime(q.ascending()));
        String cursor = q.q("_id");
        int start = 0;
        if (cursor != null) {
            for (int i = 0; i < all.size(); i++) if (cursor.equals(Json.str(all.get(i), "_id"))) start = i + 1;
        }
        int limit = Math.max(1, q.qi("limit", 10));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit))) {
            if (!rows) { out.add(post(p, q.userId)); continue; }
            JsonObject row = feedRow(p, q.userId);
            Kind k = Kind.of(p);
            if (k == Kind.FORUM) row.addProperty("feedType", "POST");
            if (k == Kind.ADMIN) row.addProperty("feedType", "POST"); // AdminFeedAdapter's type for an official post
            if (k == Kind.DISCUSSION) row.addProperty("feedType", "DISCUSSION");
            out.add(row);
        }
        return Store.pageShape(out, start / limit + 1, all.size(), limit);
    }

    private Object introCheck(Req q) {
        String gid = q.groupId();
        boolean has = !groupPosts(gid, p -> Kind.of(p) == Kind.INTRO && q.userId.equals(Json.str(p, "createdBy"))).isEmpty();
        return Json.of("intro", !has); // true: the member may still introduce themselves (the app opens AddIntroActivity)
    }

    /** Tags to filter a section by: the group's master tags for that kind of post. */
    private Object sectionTags(Req q, Kind k) {
        String gid = q.groupId();
        List<JsonObject> tags = s.where("masterTags", t -> k.feedType.equals(Json.str(t, "tagPostType"))
                && (Json.str(t, "group") == null || gid.equals(Json.str(t, "group"))) && "ACTIVE".equals(Json.str(t, "status")));
        tags.sort(Comparator.comparing(t -> String.valueOf(Json.str(t, "name")).toLowerCase(Locale.ROOT)));
        if (!q.ascending() && "DESC".equalsIgnoreCase(q.q("sort"))) java.util.Collections.reverse(tags);
        return tagList(tags.stream().map(t -> tagRef(Json.str(t, "_id"))).collect(Collectors.toList()));
    }

    /** TagListResponse: the tags under "tags" (and "data"). */
    static JsonObject tagList(List<JsonObject> refs) {
        JsonObject o = Store.pageShape(refs, 1, refs.size(), Math.max(1, refs.size()));
        o.add("tags", Json.array(refs));
        return o;
    }

    // ---------------------------------------------------------------- bookmarks, pins, reminders

    private Object bookmark(Req q, boolean on) {
        JsonObject p = postFromBody(q);
        String gid = Json.str(p, "group");
        s.requireMember(gid, q.userId);
        JsonArray b = Json.arr(p, "bookmarks");
        if (on && !Json.contains(b, q.userId)) b.add(q.userId);
        if (!on) Json.removeString(b, q.userId);
        return Json.of("_id", Json.str(p, "_id") + "-" + q.userId, "user", q.userId, "group", gid,
                "feedId", Json.str(p, "_id"), "postId", Json.str(p, "_id"), "feedType", Kind.of(p).feedType,
                "isBookMarked", on ? 1 : 0, "message", on ? "Post saved" : "Post removed from saved",
                "createTime", s.now(), "updateTime", s.now());
    }

    private Object pin(Req q, boolean on) {
        JsonObject p = postOf(q, q.p("id"), null);
        s.requireAdmin(Json.str(p, "group"), q.userId);
        p.addProperty("pinned", on);
        return Json.of("message", on ? "Post pinned" : "Post unpinned", "_id", Json.str(p, "_id"), "isPinned", on);
    }

    private Object remind(Req q) {
        JsonObject p = postFromBody(q);
        requireOwnerOrAdmin(p, q, "post");
        p.addProperty("reminded", true);
        Kind k = Kind.of(p);
        String gid = Json.str(p, "group");
        String title = Json.str(p, "title") == null ? "a post" : Json.str(p, "title");
        for (String member : s.memberIds(gid))
            s.notify(member, q.userId, gid, k.notifType, "IMPORTANT", "Reminder: " + title, Json.of(k.notifIdKey, Json.str(p, "_id")));
        return Json.of("message", "Reminder sent", "_id", Json.str(p, "_id"));
    }

    // ---------------------------------------------------------------- event attendance

    private Object attend(Req q, boolean on) {
        JsonObject p = postFromBody(q);
        if (Kind.of(p) != Kind.EVENT) throw ApiError.badRequest("Attendance is only for events");
        s.requireMember(Json.str(p, "group"), q.userId);
        JsonArray att = Json.arr(p, "attendance");
        for (int i = att.size() - 1; i >= 0; i--)
            if (q.userId.equals(Json.str(att.get(i).getAsJsonObject(), "user"))) att.remove(i);
        if (on) {
            String attend = q.b("attend") == null ? "ATTENDING" : q.b("attend");
            att.add(Json.of("user", q.userId, "attend", attend, "createTime", s.now()));
            if ("ATTENDING".equalsIgnoreCase(attend))
                s.notify(Json.str(p, "createdBy"), q.userId, Json.str(p, "group"), "EVENT_POST_ATTEND", "GENERAL",
                        s.displayName(q.userId) + " is attending your event", Json.of("eventId", Json.str(p, "_id")));
        }
        JsonObject out = counters(p, q.userId);
        out.add("createdBy", s.userSummary(Json.str(p, "createdBy")));
        return out;
    }

    private Object attendanceList(Req q) {
        JsonObject p = postOf(q, q.q("eventId"), EnumSet.of(Kind.EVENT));
        String filter = q.q("attend");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement a : Json.arr(p, "attendance")) {
            JsonObject ao = a.getAsJsonObject();
            if (filter != null && !filter.equalsIgnoreCase(Json.str(ao, "attend"))) continue;
            JsonObject row = interaction(p, Json.str(ao, "user"), Json.str(ao, "createTime"), "attendBy");
            row.addProperty("attend", Json.str(ao, "attend"));
            rows.add(row);
        }
        rows.sort(Store.byTime(q.ascending()));
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 10));
    }
}
