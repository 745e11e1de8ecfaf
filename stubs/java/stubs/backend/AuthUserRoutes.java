// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// sign-in by phone with a one-time code (printed to the log), tokens, logout, push tokens, and
// the user's own profile (basic details, photo, work, college, high school).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

final class AuthUserRoutes {
    private static final long ACCESS_TTL_MS = 30L * 24 * 3600 * 1000;
    private static final long REFRESH_TTL_MS = 365L * 24 * 3600 * 1000;
    private final Store s;

    AuthUserRoutes(Store s) { this.s = s; }

    void register(Router r) {
        r.open("POST", "auth/login", q -> sendCode(q, true));
        r.open("POST", "auth/resendOtp", q -> sendCode(q, false));
        r.open("POST", "auth/verify", this::verify);
        r.add("POST", "auth/logout", this::logout);
        r.add("POST", "auth/pushToken", this::pushToken);
        r.add("GET", "user/me", q -> me(q));
        r.add("PUT", "user/profile/update", q -> updateProfile(q, PROFILE_KEYS));
        r.add("POST", "user/updatebasic", q -> updateProfile(q, PROFILE_KEYS));
        r.add("PUT", "user/update/chips", q -> updateProfile(q, new String[]{"isWorkChipShow", "isEducationChipShow", "isEducationEnable"}));
        r.add("PUT", "user/profile/image/update", q -> updateProfile(q, new String[]{"profilePicture", "coverImage"}));
        String[][] lists = {{"work", "work"}, {"college", "college"}, {"highschool", "highSchool"}};
        for (String[] l : lists) {
            r.add("POST", "user/add/" + l[0], q -> addEntry(q, l[1]));
            r.add("PUT", "user/update/" + l[0], q -> updateEntry(q, l[1]));
            r.add("DELETE", "user/remove/" + l[0] + "/{id}", q -> removeEntry(q, l[1]));
        }
    }

    private static final String[] PROFILE_KEYS = {"firstName", "lastName", "bio", "birthdate", "currentCity", "email",
            "gender", "nativePlace", "language", "profilePicture", "coverImage", "isPhoneVisible", "isWorkChipShow",
            "isEducationChipShow"};

    // ---------------------------------------------------------------- sign-in

    /** auth/login and auth/resendOtp: a new random 6-digit code for the phone, printed to the log. */
    private Object sendCode(Req q, boolean login) {
        String phone = q.b("phoneNumber", "phone", "mobileNumber");
        String cc = q.b("countryCode");
        if (phone == null || Store.digits(phone).length() < 6) throw ApiError.badRequest("A valid phone number is required");
        JsonObject u = s.userByPhone(phone);
        if (u == null && cc != null) u = s.userByPhone(cc + phone);
        if (u == null) {
            if (!login) throw ApiError.badRequest("Please request a code first");
            u = s.insert("users", Json.of("countryCode", cc == null ? "+91" : cc, "phoneNumber", Store.digits(phone),
                    "status", "NEW", "role", "USER", "college", new JsonArray(), "highSchool", new JsonArray(), "work", new JsonArray()));
        }
        String code = String.format("%06d", s.random.nextInt(1_000_000));
        s.otps.put(phoneKey(u), code);
        System.out.println("[stand-in backend] one-time code for " + Json.str(u, "countryCode") + " "
                + Json.str(u, "phoneNumber") + ": " + code);
        return Json.of("_id", Json.str(u, "_id"), "status", Json.str(u, "status"), "countryCode", Json.str(u, "countryCode"),
                "phoneNumber", Json.str(u, "phoneNumber"), "createTime", Json.str(u, "createTime"),
                "updateTime", Json.str(u, "updateTime"), "message", "Code sent", "isNewUser", "NEW".equals(Json.str(u, "status")));
    }

    static String phoneKey(JsonObject user) { return Store.digits(Json.str(user, "phoneNumber")); }

    private Object verify(Req q) {
        String phone = q.b("phoneNumber", "phone", "mobileNumber");
        String otp = q.b("otp", "code");
        JsonObject u = s.userByPhone(phone);
        if (u == null && phone != null) u = s.userByPhone(String.valueOf(q.b("countryCode")) + phone);
        if (u == null) throw ApiError.badRequest("Please request a code first");
        String expected = s.otps.get(phoneKey(u));
        if (expected == null) throw ApiError.badRequest("The code has expired; please request a new one");
        if (otp == null || !String.format("%06d", parseCode(otp)).equals(expected)) throw ApiError.badRequest("Invalid OTP");
        s.otps.remove(phoneKey(u));
        for (String k : new String[]{"pushToken", "language", "deviceType"}) if (q.b(k) != null) u.addProperty(k, q.b(k));
        if (q.b("app_version") != null) u.addProperty("appVersion", q.b("app_version"));
        return issueTokens(u);
    }

    private static long parseCode(String otp) {
        try { return Long.parseLong(otp.trim().replaceAll("\\.0+$", "")); } catch (NumberFormatException e) { return -1; }
    }

    /** OtpResponse: the user and a fresh pair of tokens. */
    JsonObject issueTokens(JsonObject u) {
        String access = s.token(), refresh = s.token();
        s.accessTokens.put(access, Json.str(u, "_id"));
        s.refreshTokens.put(refresh, access);
        long now = System.currentTimeMillis();
        return Json.of("user", s.userFull(Json.str(u, "_id")), "accessToken", access, "refreshToken", refresh,
                "accessTokenExpiresAt", now + ACCESS_TTL_MS, "refreshTokenExpiresAt", now + REFRESH_TTL_MS,
                "isNewUser", "NEW".equals(Json.str(u, "status")));
    }

    private Object logout(Req q) {
        String refresh = q.b("refreshToken");
        if (refresh != null) {
            String access = s.refreshTokens.remove(refresh);
            if (access != null) s.accessTokens.remove(access);
        }
        String header = q.header("authorization");
        if (header != null) s.accessTokens.remove(header.replaceFirst("(?i)^Bearer\\s+", "").trim());
        return Json.of("message", "Logged out");
    }

    private Object pushToken(Req q) {
        JsonObject u = me(q.userId);
        if (q.b("pushToken") != null) u.addProperty("pushToken", q.b("pushToken"));
        if (q.b("deviceType") != null) u.addProperty("deviceType", q.b("deviceType"));
        return Json.of("message", "Push token saved");
    }

    // ---------------------------------------------------------------- profile

    private JsonObject me(String userId) { return s.require("users", userId, "User"); }

    private Object me(Req q) {
        JsonObject u = me(q.userId);
        if (q.header("app_version") != null) u.addProperty("appVersion", q.header("app_version"));
        return s.userFull(q.userId);
    }

    private Object updateProfile(Req q, String[] allowed) {
        JsonObject u = me(q.userId);
        JsonObject body = q.body();
        for (String k : allowed) {
            if (!body.has(k)) continue;
            JsonElement v = body.get(k);
            if ((k.equals("firstName")) && (v.isJsonNull() || v.getAsString().isBlank()))
                throw ApiError.badRequest("The first name is required");
            u.add(k, v.deepCopy());
        }
        if ("NEW".equals(Json.str(u, "status")) && Json.str(u, "firstName") != null && !Json.str(u, "firstName").isBlank())
            u.addProperty("status", "ACTIVE");
        s.touch(u);
        return s.userFull(q.userId);
    }

    private Object addEntry(Req q, String list) {
        JsonObject u = me(q.userId);
        JsonObject entry = Json.without(q.body(), "_id");
        validate(entry, list);
        entry.addProperty("_id", s.newId());
        Json.arr(u, list).add(entry);
        s.touch(u);
        return s.userFull(q.userId);
    }

    private Object updateEntry(Req q, String list) {
        JsonObject u = me(q.userId);
        String id = q.b("_id", "id");
        if (id == null) throw ApiError.badRequest("The entry id (_id) is required");
        for (JsonElement e : Json.arr(u, list)) {
            if (!id.equals(Json.str(e.getAsJsonObject(), "_id"))) continue;
            Json.merge(e.getAsJsonObject(), q.body(), "_id", "id");
            validate(e.getAsJsonObject(), list);
            s.touch(u);
            return s.userFull(q.userId);
        }
        throw ApiError.notFound("Entry not found");
    }

    private Object removeEntry(Req q, String list) {
        JsonObject u = me(q.userId);
        JsonArray a = Json.arr(u, list);
        for (int i = 0; i < a.size(); i++) {
            if (q.p("id").equals(Json.str(a.get(i).getAsJsonObject(), "_id"))) {
                a.remove(i);
                s.touch(u);
                return s.userFull(q.userId);
            }
        }
        throw ApiError.notFound("Entry not found");
    }

    /** The fields each list needs (Education, HighSchool and WorkExperience read them as non-null). */
    private static void validate(JsonObject e, String list) {
        Map<String, String[]> required = Map.of("work", new String[]{"organisationName"},
                "college", new String[]{"collegeName"}, "highSchool", new String[]{"schoolName"});
        for (String k : required.get(list)) {
            String v = Json.str(e, k);
            if (v == null || v.isBlank()) throw ApiError.badRequest(k + " is required");
        }
        if (list.equals("college")) {
            if (!e.has("degree")) e.addProperty("degree", "");
            if (!e.has("collegeLocation") || !e.get("collegeLocation").isJsonObject()) e.add("collegeLocation", Json.of("name", "", "latitude", 0, "longitude", 0));
        }
        if (list.equals("highSchool") && (!e.has("schoolLocation") || !e.get("schoolLocation").isJsonObject()))
            e.add("schoolLocation", Json.of("name", "", "latitude", 0, "longitude", 0));
    }
}
