// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// deals and their categories, sponsors, and the quick-access contacts, links and addresses.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class DealSponsorRoutes {
    private static final String[] DEAL_KEYS = {"name", "title", "details", "howtoavail", "category", "logo", "authorisedBy",
            "expirydate", "status"};
    private static final String[] SPONSOR_KEYS = {"name", "details", "priority", "expirydate", "logo", "displayPhoto",
            "links", "label", "status"};
    private static final String[] CONTACT_KEYS = {"title", "details", "address", "otherDetails", "addLink", "location",
            "emailId", "phoneNumber"};
    private final Store s;

    DealSponsorRoutes(Store s) { this.s = s; }

    void register(Router r) {
        r.add("GET", "deals", q -> list(q, "deals", this::deal));
        r.add("POST", "deals", q -> create(q, "deals", DEAL_KEYS, false, this::deal, "DEALS_POST", "dealId"));
        r.add("GET", "deals/{id}", q -> deal(item(q, "deals"), q.userId));
        r.add("PUT", "deals/{id}", q -> update(q, "deals", DEAL_KEYS, this::deal));
        r.add("DELETE", "deals/{id}", q -> delete(q, "deals"));
        r.add("GET", "deal-category", this::categories);
        r.add("GET", "sponsors", q -> list(q, "sponsors", this::sponsor));
        r.add("POST", "sponsors", q -> create(q, "sponsors", SPONSOR_KEYS, true, this::sponsor, "SPONSORS_POST", "sponsorId"));
        r.add("GET", "sponsors/{id}", q -> sponsor(item(q, "sponsors"), q.userId));
        r.add("PUT", "sponsors/{id}", q -> update(q, "sponsors", SPONSOR_KEYS, this::sponsor));
        r.add("DELETE", "sponsors/{id}", q -> delete(q, "sponsors"));
        for (String c : new String[]{"contacts", "implinks", "addresses"}) {
            r.add("GET", c, q -> contacts(q, c));
            r.add("POST", c, q -> create(q, c, CONTACT_KEYS, true, this::contact, null, null));
            r.add("PUT", c + "/{id}", q -> update(q, c, CONTACT_KEYS, this::contact));
            r.add("DELETE", c + "/{id}", q -> delete(q, c));
        }
        r.add("GET", "group/quickAccessCount/{groupId}", q -> {
            String g = q.p("groupId");
            s.requireMember(g, q.userId);
            return Json.of("contact", count("contacts", g), "links", count("implinks", g), "address", count("addresses", g));
        });
    }

    interface Renderer { JsonObject render(JsonObject record, String viewer); }

    private int count(String col, String gid) { return s.where(col, o -> gid.equals(Json.str(o, "group"))).size(); }

    private JsonObject item(Req q, String col) {
        JsonObject o = s.require(col, q.p("id"), col.equals("deals") ? "Deal" : col.equals("sponsors") ? "Sponsor" : "Entry");
        if (!q.groupId().equals(Json.str(o, "group"))) throw ApiError.notFound("Not found in this group");
        return o;
    }

    /** Fields shared by deals and sponsors: group, creator, roles, expiry. */
    private JsonObject common(JsonObject rec, String viewer, String... mediaKeys) {
        String gid = Json.str(rec, "group"), author = Json.str(rec, "createdBy");
        JsonObject o = Json.without(rec, "group", "createdBy");
        o.add("group", s.groupEmbed(gid));
        o.add("createdBy", s.userSummary(author));
        JsonObject m = s.membership(gid, author);
        if (m != null) o.add("userStatusInGroup", s.memberFlat(m));
        String role = s.role(gid, viewer);
        if (role != null) o.addProperty("loginUserRole", role);
        LocalDate expiry = day(Json.str(rec, "expirydate"));
        o.addProperty("isExpired", expiry != null && expiry.isBefore(LocalDate.now()));
        if (expiry != null) o.addProperty("expirydate", expiry + "T00:00:00.0Z"); // the app reads ISO timestamps
        for (String k : mediaKeys) {
            o.remove(k);
            JsonObject md = s.media(rec.get(k));
            if (md != null) o.add(k, md);
        }
        return o;
    }

    /** A stored expiry date: ISO, or as the app's date pickers write it ("15 Jan 31"); null if none. */
    static LocalDate day(String date) {
        if (date == null || date.isBlank()) return null;
        String d = date.length() > 10 && date.charAt(4) == '-' ? date.substring(0, 10) : date;
        for (String f : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "dd MMM yyyy", "dd MMM yy"}) {
            try {
                return LocalDate.parse(d, DateTimeFormatter.ofPattern(f, Locale.ENGLISH));
            } catch (RuntimeException ignored) {
                // try the next format
            }
        }
        return null;
    }

    private JsonObject deal(JsonObject rec, String viewer) {
        JsonObject o = common(rec, viewer, "logo");
        JsonObject cat = s.find("dealCategories", Json.str(rec, "category"));
        o.remove("category");
        if (cat != null) o.add("category", cat.deepCopy());
        return o;
    }

    private JsonObject sponsor(JsonObject rec, String viewer) {
        JsonObject o = common(rec, viewer, "logo", "displayPhoto");
        JsonArray links = new JsonArray();
        for (JsonElement l : Json.arr(rec, "links"))
            links.add(l.isJsonObject() ? l.getAsJsonObject().deepCopy() : Json.of("_id", Json.str(rec, "_id") + "-" + links.size(), "url", l.getAsString(), "title", l.getAsString()));
        o.add("links", links);
        return o;
    }

    private JsonObject contact(JsonObject rec, String viewer) {
        JsonObject o = rec.deepCopy();
        Json.arr(o, "emailId");
        Json.arr(o, "phoneNumber");
        return o;
    }

    /** Deals and sponsors, paged by the createTime cursor. */
    private Object list(Req q, String col, Renderer render) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        boolean asc = q.ascending();
        List<JsonObject> all = s.where(col, o -> gid.equals(Json.str(o, "group")) && "ACTIVE".equals(Json.str(o, "status")));
        all.sort(Store.byTime(asc));
        String cursor = q.q("createTime");
        int start = cursor == null ? 0 : Store.cursorStart(all, o -> asc
                ? Json.str(o, "createTime").compareTo(cursor) > 0 : Json.str(o, "createTime").compareTo(cursor) < 0);
        int limit = Math.max(1, q.qi("limit", 20));
        List<JsonObject> rows = all.subList(start, Math.min(all.size(), start + limit)).stream()
                .map(o -> render.render(o, q.userId)).collect(Collectors.toList());
        return Store.pageShape(rows, start / limit + 1, all.size(), limit);
    }

    private Object contacts(Req q, String col) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        List<JsonObject> rows = s.where(col, o -> gid.equals(Json.str(o, "group"))).stream()
                .sorted(Comparator.comparing(o -> String.valueOf(Json.str(o, "title")).toLowerCase(Locale.ROOT)))
                .map(o -> contact(o, q.userId)).collect(Collectors.toList());
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 100));
    }

    private void copy(String col, JsonObject rec, JsonObject body, String[] keys) {
        for (String k : keys) if (body.has(k)) rec.add(k, body.get(k).deepCopy());
        String required = col.equals("sponsors") ? "name" : "title";
        String v = Json.str(rec, required);
        if (v == null || v.isBlank()) throw ApiError.badRequest(required + " is required");
        if (col.equals("deals") && Json.str(rec, "category") != null && s.find("dealCategories", Json.str(rec, "category")) == null)
            throw ApiError.badRequest("Unknown deal category");
    }

    private Object create(Req q, String col, String[] keys, boolean adminOnly, Renderer render, String notifType, String notifKey) {
        String gid = q.groupId();
        if (adminOnly) s.requireAdmin(gid, q.userId);
        else s.requireMember(gid, q.userId);
        JsonObject rec = Json.of("group", gid, "createdBy", q.userId);
        copy(col, rec, q.body(), keys);
        if (!rec.has("status") || rec.get("status").isJsonNull()) rec.addProperty("status", "ACTIVE");
        s.insert(col, rec);
        if (notifType != null)
            for (String member : s.memberIds(gid))
                s.notify(member, q.userId, gid, notifType, "GENERAL", s.displayName(q.userId) + " added "
                        + (col.equals("deals") ? "a deal: " + Json.str(rec, "title") : "a sponsor: " + Json.str(rec, "name")),
                        Json.of(notifKey, Json.str(rec, "_id")));
        return render.render(rec, q.userId);
    }

    private void requireOwnerOrAdmin(Req q, JsonObject rec, boolean adminOnly) {
        String gid = Json.str(rec, "group");
        boolean owner = q.userId.equals(Json.str(rec, "createdBy"));
        if (s.isAdmin(gid, q.userId) || (owner && !adminOnly)) return;
        throw ApiError.forbidden("Only the author or a group admin can change this");
    }

    private Object update(Req q, String col, String[] keys, Renderer render) {
        JsonObject rec = item(q, col);
        requireOwnerOrAdmin(q, rec, !col.equals("deals"));
        copy(col, rec, q.body(), keys);
        s.touch(rec);
        return render.render(rec, q.userId);
    }

    private Object delete(Req q, String col) {
        JsonObject rec = item(q, col);
        requireOwnerOrAdmin(q, rec, !col.equals("deals"));
        s.remove(col, Json.str(rec, "_id"));
        return Json.of("message", "Deleted", "_id", Json.str(rec, "_id"));
    }

    /** CategoryItem: the categories under "categories" (and "data"). */
    private Object categories(Req q) {
        List<JsonObject> cats = s.where("dealCategories", c -> "ACTIVE".equals(Json.str(c, "status")));
        cats.sort(Comparator.comparing(c -> String.valueOf(Json.str(c, "name"))));
        if ("DESC".equalsIgnoreCase(q.q("sort"))) java.util.Collections.reverse(cats);
        JsonObject page = Store.page(cats.stream().map(JsonObject::deepCopy).collect(Collectors.toList()), 1, q.qi("limit", 100));
        page.add("categories", page.get("data"));
        return page;
    }
}
