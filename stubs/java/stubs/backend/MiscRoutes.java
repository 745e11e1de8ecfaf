// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// industries, products and services, master tags, and the app-update check and its logs.
package stubs.backend;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

final class MiscRoutes {
    private final Store s;
    private final PostRoutes posts;

    MiscRoutes(Store s, PostRoutes posts) { this.s = s; this.posts = posts; }

    void register(Router r) {
        r.add("GET", "industry", this::industries);
        r.add("GET", "productservices", this::productServices);
        r.add("POST", "productservices", this::addProductService);
        r.add("GET", "master-tags-groups", this::masterTags);
        r.add("GET", "app-update", this::appUpdate);
        r.add("POST", "app-update/logs", q -> {
            s.insert("appUpdateLogs", Json.merge(Json.of("user", q.userId), q.body()));
            return Json.of("message", "Logged");
        });
    }

    private static boolean nameHas(JsonObject o, String term) {
        return term == null || term.isBlank()
                || String.valueOf(Json.str(o, "name")).toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT));
    }

    private Object industries(Req q) {
        List<JsonObject> rows = s.where("industries", i -> nameHas(i, q.q("s")) && "ACTIVE".equals(Json.str(i, "status")));
        Comparator<JsonObject> byName = Comparator.comparing(i -> String.valueOf(Json.str(i, "name")));
        rows.sort("DESC".equalsIgnoreCase(q.q("sort")) ? byName.reversed() : byName);
        return Store.page(rows.stream().map(JsonObject::deepCopy).collect(Collectors.toList()), q.qi("page", 1), q.qi("limit", 50));
    }

    /** Products and services by search and industry; "suggested" lists the industry's suggested ones. */
    private Object productServices(Req q) {
        String industry = q.q("industry");
        boolean suggested = Boolean.TRUE.equals(q.qb("suggested"));
        List<JsonObject> rows = s.where("productServices", p -> nameHas(p, q.q("s"))
                && (industry == null || industry.isBlank() || industry.equals(Json.str(p, "Iid")))
                && (!suggested || Json.bool(p, "suggested"))
                && ("ACTIVE".equals(Json.str(p, "status")) || q.userId.equals(Json.str(p, "createdBy"))));
        rows.sort(Comparator.comparing(p -> String.valueOf(Json.str(p, "name"))));
        return Store.page(rows.stream().map(p -> Json.without(p, "createdBy", "suggested")).collect(Collectors.toList()), 1, 100);
    }

    private Object addProductService(Req q) {
        String name = q.b("name");
        if (name == null || name.isBlank()) throw ApiError.badRequest("The name is required");
        String industry = q.b("industry", "Iid", "industryId");
        for (JsonObject p : s.col("productServices"))
            if (name.trim().equalsIgnoreCase(Json.str(p, "name")) && (industry == null || industry.equals(Json.str(p, "Iid")))) {
                JsonObject o = Json.without(p, "createdBy", "suggested");
                o.add("data", o.deepCopy());
                return o;
            }
        JsonObject rec = s.insert("productServices", Json.of("name", name.trim(), "Iid", industry, "createdBy", q.userId,
                "description", q.b("description"), "status", "PENDING"));
        JsonObject o = Json.without(rec, "createdBy");
        o.add("data", o.deepCopy());
        o.addProperty("message", "Added; it shows for others once approved");
        return o;
    }

    /** TagListResponse of a group's master tags, by status and post type. */
    private Object masterTags(Req q) {
        String gid = q.groupIdOrNull(), status = q.q("status"), type = q.q("tagPostType");
        String section = type == null ? null : Kind.sectionOf(type); // the editors ask by section ("JOBS", "OFFERING")
        List<JsonObject> tags = s.where("masterTags", t -> (Json.str(t, "group") == null || Json.str(t, "group").equals(gid))
                && (status == null || status.equals(Json.str(t, "status")))
                && (type == null || type.equals(Json.str(t, "tagPostType"))
                    || section != null && section.equals(Kind.sectionOf(Json.str(t, "tagPostType")))));
        Comparator<JsonObject> byName = Comparator.comparing(t -> String.valueOf(Json.str(t, "name")).toLowerCase(Locale.ROOT));
        tags.sort("DESC".equalsIgnoreCase(q.q("sort")) ? byName.reversed() : byName);
        return PostRoutes.tagList(tags.stream().map(t -> posts.tagRef(Json.str(t, "_id"))).collect(Collectors.toList()));
    }

    /** AppUpdateResponse from the versions in the seed's config. */
    private Object appUpdate(Req q) {
        String v = q.q("version");
        String latest = Json.str(s.config, "latestVersion"), minimum = Json.str(s.config, "minimumVersion");
        boolean available = v != null && latest != null && compare(v, latest) < 0;
        boolean force = v != null && minimum != null && compare(v, minimum) < 0;
        return Json.of("isUpdateAvailable", available, "isForceUpdate", force, "latestVersion", latest,
                "deviceType", q.q("deviceType"));
    }

    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parse(x[i]) : 0, r = i < y.length ? parse(y[i]) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    private static int parse(String s) {
        try { return Integer.parseInt(s.replaceAll("[^0-9]", "")); } catch (NumberFormatException e) { return 0; }
    }
}
