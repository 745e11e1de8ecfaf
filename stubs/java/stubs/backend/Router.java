// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// a small router from verb + path pattern ("group/{groupId}") to a handler.
package stubs.backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Router {
    interface Handler {
        /** Returns a JsonElement (sent as JSON), a Raw (sent as bytes) or null (empty 200). */
        Object handle(Req r);
    }

    /** A binary answer (uploaded file contents). */
    static final class Raw {
        final byte[] bytes;
        final String contentType;
        Raw(byte[] bytes, String contentType) { this.bytes = bytes; this.contentType = contentType; }
    }

    static final class Route {
        final String verb;
        final String[] segments;
        final boolean open; // true: no Bearer token needed
        final Handler handler;
        Route(String verb, String pattern, boolean open, Handler handler) {
            this.verb = verb;
            this.segments = split(pattern);
            this.open = open;
            this.handler = handler;
        }

        Map<String, String> match(String[] path) {
            if (path.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) params.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i])) return null;
            }
            return params;
        }

        /** Literal segments win over parameters, earlier segments first. */
        String specificity() {
            StringBuilder b = new StringBuilder();
            for (String s : segments) b.append(s.startsWith("{") ? '1' : '0');
            return b.toString();
        }
    }

    static final class Match {
        final Route route;
        final Map<String, String> params;
        Match(Route route, Map<String, String> params) { this.route = route; this.params = params; }
    }

    private final List<Route> routes = new ArrayList<>();
    private boolean sorted;

    void add(String verb, String pattern, Handler h) { routes.add(new Route(verb, pattern, false, h)); sorted = false; }

    void open(String verb, String pattern, Handler h) { routes.add(new Route(verb, pattern, true, h)); sorted = false; }

    int size() { return routes.size(); }

    /** The route for this verb and path; null when none, a Match with a null route when only the verb differs. */
    Match find(String verb, String path) {
        if (!sorted) {
            routes.sort(Comparator.comparing(Route::specificity));
            sorted = true;
        }
        String[] segs = split(path);
        boolean pathKnown = false;
        for (Route r : routes) {
            Map<String, String> p = r.match(segs);
            if (p == null) continue;
            if (r.verb.equals(verb)) return new Match(r, p);
            pathKnown = true;
        }
        return pathKnown ? new Match(null, null) : null;
    }

    static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
