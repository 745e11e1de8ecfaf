// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// one incoming request as the handlers see it (path parameters, query, headers, JSON body, caller).
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Req {
    final String method;
    final String path;
    final Map<String, String> params;
    final Map<String, List<String>> query;
    final Map<String, List<String>> headers; // lower-case names
    final byte[] raw;
    /** Id of the signed-in caller (null on the open endpoints). */
    String userId;
    private JsonObject body;

    Req(String method, String path, Map<String, String> params, Map<String, List<String>> query,
        Map<String, List<String>> headers, byte[] raw) {
        this.method = method;
        this.path = path;
        this.params = params;
        this.query = query;
        this.headers = headers;
        this.raw = raw;
    }

    String p(String name) { return params.get(name); }

    /** First value of a query parameter (also under "name[]"), or null when absent or empty. */
    String q(String name) {
        for (String key : new String[]{name, name + "[]"}) {
            List<String> v = query.get(key);
            if (v != null && !v.isEmpty() && !v.get(0).isEmpty()) return v.get(0);
        }
        return null;
    }

    /** All values of a repeated query parameter, under "name" and "name[]", also split at commas; empty ones dropped. */
    List<String> qs(String name) {
        List<String> out = new ArrayList<>();
        for (String key : new String[]{name, name + "[]"}) {
            for (String v : query.getOrDefault(key, Collections.emptyList())) {
                for (String part : v.split(",")) if (!part.isBlank()) out.add(part.trim());
            }
        }
        return out;
    }

    int qi(String name, int def) {
        String v = q(name);
        try { return v == null ? def : Integer.parseInt(v); } catch (NumberFormatException e) { return def; }
    }

    Boolean qb(String name) {
        String v = q(name);
        return v == null ? null : Boolean.valueOf(v);
    }

    /** "ASC" when the sort parameter asks for ascending order, else descending. */
    boolean ascending() {
        String s = q("sort");
        return s != null && (s.equalsIgnoreCase("ASC") || s.equals("1"));
    }

    String header(String name) {
        List<String> v = headers.get(name.toLowerCase());
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    JsonObject body() {
        if (body == null) {
            body = new JsonObject();
            if (raw.length > 0) {
                try {
                    JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) body = e.getAsJsonObject();
                } catch (RuntimeException ignored) {
                    // not JSON: handlers that want bytes read raw
                }
            }
        }
        return body;
    }

    /** First non-empty string among the body keys. */
    String b(String... keys) {
        for (String k : keys) {
            String v = Json.str(body(), k);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    /** The group this request is about: the path, then the groupid header, then query or body. */
    String groupIdOrNull() {
        String g = p("groupId");
        if (g == null) g = header("groupid");
        if (g == null) g = q("groupId");
        if (g == null) g = b("group", "groupId");
        return g == null || g.isEmpty() || g.equals("null") ? null : g;
    }

    String groupId() {
        String g = groupIdOrNull();
        if (g == null) throw ApiError.badRequest("groupid is required");
        return g;
    }
}
