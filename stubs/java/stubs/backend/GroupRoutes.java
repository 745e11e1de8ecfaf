// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// groups, membership and roles, join requests with their answers, invitations, the member
// directory and its filters, per-member settings, blocking, committees and group inquiries.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

final class GroupRoutes {
    private final Store s;

    GroupRoutes(Store s) { this.s = s; }

    void register(Router r) {
        r.add("GET", "group/search", this::myGroups);
        r.add("GET", "group/all/search", this::searchGroups);
        r.add("GET", "group/{groupId}", q -> s.groupInfo(Json.str(s.groupByIdOrSlug(q.p("groupId")), "_id"), q.userId));
        r.add("PUT", "group/join/{groupId}", this::join);
        r.add("PUT", "group/join/request/{groupId}", this::requestToJoin);
        r.add("PUT", "group/accept/request", q -> answerRequest(q, true));
        r.add("PUT", "group/reject/request", q -> answerRequest(q, false));
        r.add("GET", "group/pending/request/count/{groupId}", q -> Json.of("counts",
                s.where("memberships", m -> q.p("groupId").equals(Json.str(m, "group")) && "REQUESTED".equals(Json.str(m, "userStatus"))).size()));
        r.add("GET", "group/users/search", this::members);
        r.add("GET", "group/user/byId", this::member);
        r.add("GET", "group/user/status/ingroup", this::statusByPhone);
        r.add("PUT", "group/leave/{groupId}", q -> setMyStatus(q, "LEFT", "You left the group"));
        r.add("PUT", "group/roletouser/update/{groupId}", this::leaveRole);
        r.add("PUT", "group/update/user", this::setRole);
        r.add("PUT", "group/member/remove", this::removeMember);
        r.add("POST", "group/invite/user", this::invite);
        r.add("PUT", "group/invite/accept/{groupId}", this::acceptInvite);
        r.add("PUT", "group/invite/reject/{groupId}", q -> { requireStatus(q, "INVITED"); return setMyStatus(q, "REJECTED", "Invitation declined"); });
        r.add("PUT", "group/user/isMobileVisible", q -> updateMine(q, "isMobileVisible", "isWhatsappVisible", "isEmailVisible", "isPreference"));
        r.add("PUT", "group/user/selfIntro", q -> updateMine(q, "selfIntroOption", "introScreen"));
        r.add("PUT", "group/user/notworking", q -> updateMine(q, "isNotWorking"));
        r.add("PUT", "group/user/notification/setting/{groupId}", this::notificationSetting);
        r.add("PUT", "group/user/dynamicform/{groupId}", this::saveDynamicForm);
        r.add("GET", "group/dynamic/form/{groupId}", q -> Json.of("dynamicForm", Json.arr(s.requireGroup(q.p("groupId")), "dynamicForm").deepCopy()));
        r.add("PUT", "group/user/feedhighlight/{groupId}", this::feedHighlight);
        r.add("PUT", "group/about/{id}", this::updateAbout);
        r.add("PUT", "group/activate/{groupId}", this::activate);
        r.add("GET", "group/currentCity/{groupId}", q -> facets(q, "city"));
        r.add("GET", "group/industries/{groupId}", q -> facets(q, "industry"));
        r.add("POST", "block", q -> block(q, true));
        r.add("DELETE", "block", q -> block(q, false));
        r.add("GET", "block", q -> Json.of("isBlocked", isBlocked(q.userId, q.q("userId"))));
        r.add("GET", "committee-type", this::committeeTypes);
        r.add("GET", "committee-member/new", this::committeeMembers);
        r.add("POST", "inquiry/group", this::inquiry);
    }

    // ---------------------------------------------------------------- groups

    /** GET group/search: the caller's memberships (HomeResponse of GroupMember rows). */
    private Object myGroups(Req q) {
        List<String> statuses = q.qs("userStatus");
        List<String> wanted = statuses.isEmpty() ? List.of("JOINED", "ACCEPTED", "REQUEST ACCEPTED", "INVITED", "REQUESTED") : statuses;
        Boolean access = q.qb("accessOnFendeno");
        List<JsonObject> rows = s.where("memberships", m -> q.userId.equals(Json.str(m, "user"))
                && wanted.contains(Json.str(m, "userStatus"))
                && (access == null || !access || Json.bool(s.find("groups", Json.str(m, "group")), "accessOnFendeno")))
                .stream().sorted(Comparator.comparing(m -> String.valueOf(Json.str((JsonObject) m, "updateTime"))).reversed())
                .map(s::memberRow).collect(Collectors.toList());
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 25));
    }

    /** GET group/all/search: published, searchable groups by name (GroupSearchResponse). */
    private Object searchGroups(Req q) {
        String term = q.q("s"), status = q.q("status");
        Boolean published = q.qb("isPublished"), searchable = q.qb("isGroupSearchable");
        List<JsonObject> rows = s.col("groups").stream()
                .filter(g -> published == null || Json.bool(g, "isPublished") == published)
                .filter(g -> searchable == null || Json.bool(g, "isGroupSearchable") == searchable)
                .filter(g -> status == null || status.equals(Json.str(g, "status")))
                .filter(g -> term == null || term.isBlank() || (Json.str(g, "name") + " " + Json.str(g, "description"))
                        .toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT)))
                .sorted(Comparator.comparing(g -> String.valueOf(Json.str(g, "name"))))
                .map(g -> s.groupEmbed(Json.str(g, "_id"))).collect(Collectors.toList());
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 25));
    }

    private boolean needsApproval(JsonObject g) {
        String a = Json.str(g, "membershipApprovalSettings");
        return a != null && !a.equals("Automatic");
    }

    /** PUT group/join/{id}: joins an open group, or files a request where approval is needed. */
    private Object join(Req q) {
        JsonObject g = s.groupByIdOrSlug(q.p("groupId"));
        String gid = Json.str(g, "_id");
        if (!"ACTIVE".equals(Json.str(g, "status"))) throw ApiError.badRequest("This group is not active");
        if (s.isMember(gid, q.userId)) throw ApiError.conflict("You are already a member of this group");
        if (isBlockedFrom(gid, q.userId)) throw ApiError.forbidden("You can't join this group");
        boolean approval = needsApproval(g) || Json.arr(g, "groupQA").size() > 0;
        JsonObject m = s.ensureMembership(gid, q.userId, approval ? "REQUESTED" : "JOINED", "USER");
        copyRefs(q, m);
        if (approval) notifyAdminsOfRequest(gid, q.userId);
        else for (String a : s.adminIds(gid))
            s.notify(a, q.userId, gid, "GROUP_MEMBER_INCREASED", "GENERAL", s.displayName(q.userId) + " joined " + Json.str(g, "name"), null);
        return s.memberRow(m);
    }

    private void copyRefs(Req q, JsonObject m) {
        for (String k : new String[]{"ref_id", "link_type", "utm_source"}) if (q.b(k) != null) m.addProperty(k, q.b(k));
    }

    private void notifyAdminsOfRequest(String gid, String user) {
        for (String a : s.adminIds(gid))
            s.notify(a, user, gid, "GROUP_JOIN_REQUEST", "IMPORTANT",
                    s.displayName(user) + " asked to join " + Json.str(s.groupEmbed(gid), "name"), null);
    }

    /** PUT group/join/request/{id}: a join request with the answers to the group's questions. */
    private Object requestToJoin(Req q) {
        JsonObject g = s.groupByIdOrSlug(q.p("groupId"));
        String gid = Json.str(g, "_id");
        if (s.isMember(gid, q.userId)) throw ApiError.conflict("You are already a member of this group");
        JsonArray answers = q.body().has("groupQA") && q.body().get("groupQA").isJsonArray() ? q.body().getAsJsonArray("groupQA") : new JsonArray();
        for (JsonElement question : Json.arr(g, "groupQA")) {
            String qid = Json.str(question.getAsJsonObject(), "_id"), text = Json.str(question.getAsJsonObject(), "question");
            boolean answered = false;
            for (JsonElement a : answers) {
                JsonObject ao = a.getAsJsonObject();
                boolean same = (qid != null && qid.equals(Json.str(ao, "_id"))) || (text != null && text.equals(Json.str(ao, "question")));
                answered |= same && Json.str(ao, "answer") != null && !Json.str(ao, "answer").isBlank();
            }
            if (!answered) throw ApiError.badRequest("Please answer: " + text);
        }
        JsonObject m = s.ensureMembership(gid, q.userId, "REQUESTED", "USER");
        m.add("groupQA", answers.deepCopy());
        copyRefs(q, m);
        notifyAdminsOfRequest(gid, q.userId);
        return s.memberRow(m);
    }

    /** The membership named by a {user, group} body, for admin actions. */
    private JsonObject target(Req q) {
        String gid = q.b("group", "groupId");
        if (gid == null) gid = q.groupId();
        String uid = q.b("user", "userId");
        if (uid == null) throw ApiError.badRequest("user is required");
        s.requireAdmin(gid, q.userId);
        JsonObject m = s.membership(gid, uid);
        if (m == null) throw ApiError.notFound("This user is not in the group");
        return m;
    }

    private Object answerRequest(Req q, boolean accept) {
        JsonObject m = target(q);
        if (!"REQUESTED".equals(Json.str(m, "userStatus"))) throw ApiError.conflict("There is no pending request from this user");
        String gid = Json.str(m, "group");
        m.addProperty("userStatus", accept ? "REQUEST ACCEPTED" : "REQUEST REJECTED");
        s.touch(m);
        s.notify(Json.str(m, "user"), q.userId, gid, accept ? "GROUP_JOIN_REQUEST_ACCEPT" : "GROUP_JOIN_REQUEST_REJECT", "IMPORTANT",
                "Your request to join " + Json.str(s.groupEmbed(gid), "name") + (accept ? " was accepted" : " was declined"), null);
        return s.memberRow(m);
    }

    // ---------------------------------------------------------------- members

    /** GET group/users/search: the member directory with its filters (HomeResponse of GroupMember rows). */
    private Object members(Req q) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        List<String> statuses = q.qs("userStatus"), roles = q.qs("role");
        if (statuses.contains("REQUESTED") || !statuses.stream().allMatch(Store.MEMBER_STATUSES::contains)) s.requireAdmin(gid, q.userId);
        String term = q.q("s"), location = q.q("location"), industry = q.q("industry");
        List<JsonObject> ms = s.where("memberships", m -> gid.equals(Json.str(m, "group"))
                && (statuses.isEmpty() ? Store.MEMBER_STATUSES.contains(Json.str(m, "userStatus")) : statuses.contains(Json.str(m, "userStatus")))
                && (roles.isEmpty() || roles.contains(Json.str(m, "role")))
                && !isBlocked(q.userId, Json.str(m, "user")));
        ms.removeIf(m -> {
            JsonObject u = s.find("users", Json.str(m, "user"));
            if (u == null) return true;
            if (term != null && !term.isBlank() && !s.displayName(Json.str(u, "_id")).toLowerCase(Locale.ROOT).contains(term.toLowerCase(Locale.ROOT)))
                return true;
            if (location != null && !location.equalsIgnoreCase(cityOf(u))) return true;
            return industry != null && industriesOf(u).keySet().stream().noneMatch(i -> i.equalsIgnoreCase(industry))
                    && industriesOf(u).values().stream().noneMatch(i -> i.equalsIgnoreCase(industry));
        });
        String sortField = q.q("sortField");
        Comparator<JsonObject> order = "createTime".equals(sortField) || "REQUESTED".equals(statuses.isEmpty() ? null : statuses.get(0))
                ? Comparator.comparing(m -> String.valueOf(Json.str(m, "createTime")))
                : Comparator.comparing(m -> s.displayName(Json.str(m, "user")).toLowerCase(Locale.ROOT));
        ms.sort("DESC".equalsIgnoreCase(q.q("sort")) ? order.reversed() : order);
        return Store.page(ms.stream().map(s::memberRow).collect(Collectors.toList()), q.qi("page", 1), q.qi("limit", 20));
    }

    private static String cityOf(JsonObject u) {
        return u.has("currentCity") && u.get("currentCity").isJsonObject() ? Json.str(u.getAsJsonObject("currentCity"), "name") : null;
    }

    /** The industries of a user's work entries, id -> name. */
    private static Map<String, String> industriesOf(JsonObject u) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement w : Json.arr(u, "work")) {
            JsonObject wo = w.getAsJsonObject();
            if (wo.has("industryDomain") && wo.get("industryDomain").isJsonObject()) {
                JsonObject d = wo.getAsJsonObject("industryDomain");
                String id = Json.str(d, "_id") != null ? Json.str(d, "_id") : Json.str(d, "name");
                if (id != null) out.put(id, String.valueOf(Json.str(d, "name")));
            }
        }
        return out;
    }

    /** GET group/user/byId: one membership; GroupMember2's keys plus GroupUserResponse's. */
    private Object member(Req q) {
        String gid = q.groupId();
        String uid = q.q("userId") == null ? q.userId : q.q("userId");
        JsonObject m = s.membership(gid, uid);
        if (m == null) throw ApiError.notFound("This user is not in the group");
        if (!uid.equals(q.userId) && !s.isMember(gid, q.userId)) throw ApiError.forbidden("You are not a member of this group");
        JsonObject row = s.memberRow(m);
        JsonObject o = row.deepCopy();
        o.add("groupUser", row);
        JsonObject mine = s.membership(gid, q.userId);
        if (mine != null) o.add("loginUserStatus", s.memberFlat(mine));
        o.add("showButton", Json.of("isMobileVisible", Json.num(m, "isMobileVisible", 0), "isWhatsappVisible", Json.num(m, "isWhatsappVisible", 0)));
        o.addProperty("postCounts", s.where("posts", p -> gid.equals(Json.str(p, "group")) && uid.equals(Json.str(p, "createdBy"))).size());
        o.add("dynamicForm", Json.arr(s.requireGroup(gid), "dynamicForm").deepCopy());
        o.addProperty("isBlocked", isBlocked(q.userId, uid));
        return o;
    }

    private Object statusByPhone(Req q) {
        String gid = q.groupId();
        JsonObject u = s.userByPhone(q.q("phoneNumber"));
        JsonObject m = u == null ? null : s.membership(gid, Json.str(u, "_id"));
        if (m == null) return Json.of("group", gid, "userStatus", "NOT_MEMBER", "message", "This number is not in the group");
        return s.memberFlat(m);
    }

    private JsonObject mine(Req q) {
        JsonObject m = s.membership(q.groupId(), q.userId);
        if (m == null) throw ApiError.notFound("You are not in this group");
        return m;
    }

    private void requireStatus(Req q, String status) {
        if (!status.equals(Json.str(mine(q), "userStatus"))) throw ApiError.conflict("There is no pending invitation");
    }

    private Object setMyStatus(Req q, String status, String message) {
        JsonObject m = mine(q);
        if (status.equals("LEFT") && "ADMIN".equals(Json.str(m, "role")) && s.adminIds(q.groupId()).stream()
                .filter(a -> "ADMIN".equals(s.role(q.groupId(), a))).count() <= 1)
            throw ApiError.conflict("Make another member admin before you leave");
        m.addProperty("userStatus", status);
        s.touch(m);
        JsonObject o = s.memberRow(m);
        o.addProperty("message", message);
        return o;
    }

    private Object leaveRole(Req q) {
        JsonObject m = mine(q);
        if ("USER".equals(Json.str(m, "role"))) throw ApiError.conflict("You have no admin role in this group");
        m.addProperty("role", "USER");
        s.touch(m);
        JsonObject o = s.memberRow(m);
        o.addProperty("message", "You are no longer an admin");
        return o;
    }

    private Object setRole(Req q) {
        JsonObject m = target(q);
        String role = q.b("role");
        if (role == null || !List.of("USER", "ADMIN", "SUBADMIN").contains(role)) throw ApiError.badRequest("role must be USER, ADMIN or SUBADMIN");
        if (!Store.MEMBER_STATUSES.contains(Json.str(m, "userStatus"))) throw ApiError.conflict("Only members can have a role");
        m.addProperty("role", role);
        s.touch(m);
        if (!role.equals("USER"))
            s.notify(Json.str(m, "user"), q.userId, Json.str(m, "group"), "GROUP_ASSIGN_ADMIN_ROLE", "IMPORTANT",
                    "You are now " + (role.equals("ADMIN") ? "an admin" : "a co-admin") + " of " + Json.str(s.groupEmbed(Json.str(m, "group")), "name"), null);
        JsonObject o = s.memberFlat(m);
        o.addProperty("message", "Role updated");
        return o;
    }

    private Object removeMember(Req q) {
        JsonObject m = target(q);
        if (q.userId.equals(Json.str(m, "user"))) throw ApiError.badRequest("Use leave group to remove yourself");
        m.addProperty("userStatus", "REMOVED");
        m.addProperty("role", "USER");
        s.touch(m);
        s.notify(Json.str(m, "user"), q.userId, Json.str(m, "group"), "GROUP_ADMIN_REMOVE_USER", "IMPORTANT",
                "You were removed from " + Json.str(s.groupEmbed(Json.str(m, "group")), "name"), null);
        JsonObject o = s.memberRow(m);
        o.addProperty("message", "Member removed");
        return o;
    }

    /** POST group/invite/user: invites a phone number (a new user is created for an unknown number). */
    private Object invite(Req q) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        String phone = q.b("phoneNumber", "phone", "mobileNumber", "number");
        if (phone == null || Store.digits(phone).length() < 6) throw ApiError.badRequest("A valid phone number is required");
        JsonObject u = s.userByPhone(phone);
        if (u == null) {
            String cc = q.b("countryCode");
            String digits = Store.digits(phone);
            if (cc == null && phone.startsWith("+") && digits.length() > 10) {
                cc = "+" + digits.substring(0, digits.length() - 10);
                digits = digits.substring(digits.length() - 10);
            }
            String name = q.b("name", "invitedName", "userName");
            u = s.insert("users", Json.of("countryCode", cc == null ? "+91" : cc, "phoneNumber", digits, "status", "NEW",
                    "firstName", name, "college", new JsonArray(), "highSchool", new JsonArray(), "work", new JsonArray()));
        }
        String uid = Json.str(u, "_id");
        if (s.isMember(gid, uid)) throw ApiError.conflict("This person is already a member");
        JsonObject m = s.ensureMembership(gid, uid, "INVITED", "USER");
        m.addProperty("invitedBy", q.userId);
        s.notify(uid, q.userId, gid, "GROUP_INVITE", "IMPORTANT",
                s.displayName(q.userId) + " invited you to join " + Json.str(s.groupEmbed(gid), "name"), null);
        JsonObject o = s.memberFlat(m);
        o.addProperty("message", "Invitation sent");
        return o;
    }

    private Object acceptInvite(Req q) {
        requireStatus(q, "INVITED");
        JsonObject m = mine(q);
        m.addProperty("userStatus", "ACCEPTED");
        s.touch(m);
        for (String a : s.adminIds(q.groupId()))
            s.notify(a, q.userId, q.groupId(), "GROUP_JOIN_INVITE_ACCEPT", "GENERAL", s.displayName(q.userId) + " accepted your invitation", null);
        return s.memberRow(m);
    }

    private Object updateMine(Req q, String... keys) {
        JsonObject m = mine(q);
        for (String k : keys) if (q.body().has(k)) m.add(k, q.body().get(k).deepCopy());
        s.touch(m);
        JsonObject o = s.memberRow(m);
        o.addProperty("message", "Saved");
        return o;
    }

    /** One feed type's notification switch ({_id or feedType, isNotification}). */
    private Object notificationSetting(Req q) {
        JsonObject m = mine(q);
        String id = q.b("_id"), type = q.b("feedType");
        JsonArray settings = Json.arr(m, "notificationSettings");
        if (settings.size() == 0) for (JsonElement e : Json.arr(s.requireGroup(q.groupId()), "settings")) settings.add(e.deepCopy());
        boolean found = false;
        for (JsonElement e : settings) {
            JsonObject so = e.getAsJsonObject();
            if ((id != null && id.equals(Json.str(so, "_id"))) || (type != null && type.equals(Json.str(so, "feedType")))) {
                so.addProperty("isNotification", Json.num(q.body(), "isNotification", 0));
                found = true;
            }
        }
        if (!found) {
            if (type == null) throw ApiError.notFound("Setting not found");
            settings.add(Json.of("_id", s.newId(), "feedType", type, "isNotification", Json.num(q.body(), "isNotification", 0)));
        }
        s.touch(m);
        return s.memberFlat(m);
    }

    private Object saveDynamicForm(Req q) {
        JsonObject m = mine(q);
        JsonElement form = q.body().get("dynamicForm");
        if (form == null || !form.isJsonArray()) throw ApiError.badRequest("dynamicForm is required");
        Map<String, JsonElement> answers = new LinkedHashMap<>(); // one entry a form: a later entry replaces its answers
        for (JsonElement e : form.getAsJsonArray()) answers.put(Json.str(e.getAsJsonObject(), "_id"), e.deepCopy());
        m.add("dynamicForm", Json.array(answers.values()));
        m.addProperty("isDFormSaved", 1);
        s.touch(m);
        return Json.of("message", "Saved", "dynamicForm", m.get("dynamicForm").deepCopy());
    }

    /** Highlight cards of a member: a whole list, or one card changed by _id / cardType. */
    private Object feedHighlight(Req q) {
        JsonObject m = mine(q);
        JsonArray cards = Json.arr(m, "feedHighLight");
        if (q.body().has("feedHighLight") && q.body().get("feedHighLight").isJsonArray()) {
            m.add("feedHighLight", q.body().get("feedHighLight").deepCopy());
        } else {
            String id = q.b("_id"), type = q.b("cardType");
            boolean found = false;
            for (JsonElement c : cards) {
                JsonObject co = c.getAsJsonObject();
                if ((id != null && id.equals(Json.str(co, "_id"))) || (type != null && type.equals(Json.str(co, "cardType")))) {
                    Json.merge(co, q.body(), "_id");
                    found = true;
                }
            }
            if (!found) cards.add(Json.merge(Json.of("_id", s.newId()), q.body(), "_id"));
        }
        s.touch(m);
        return Json.of("feedHighLight", Json.arr(m, "feedHighLight").deepCopy());
    }

    private Object updateAbout(Req q) {
        String gid = q.p("id");
        s.requireAdmin(gid, q.userId);
        JsonObject g = s.requireGroup(gid);
        for (String k : new String[]{"about", "description", "rules", "supportContact", "name", "webformTitle", "webformURL"})
            if (q.body().has(k)) g.add(k, q.body().get(k).deepCopy());
        s.touch(g);
        return s.groupInfo(gid, q.userId);
    }

    private Object activate(Req q) {
        String gid = q.p("groupId");
        s.requireAdmin(gid, q.userId);
        JsonObject g = s.requireGroup(gid);
        g.addProperty("status", "ACTIVE");
        s.touch(g);
        return s.groupInfo(gid, q.userId);
    }

    /**
     * Cities or industries of the group's members with their member counts (IndustryDomainResponse),
     * each under its name as _id: the app shows an option's _id and filters by it.
     */
    private Object facets(Req q, String what) {
        String gid = q.p("groupId");
        s.requireMember(gid, q.userId);
        Map<String, String[]> found = new LinkedHashMap<>(); // id -> {name, count}
        for (String uid : s.memberIds(gid)) {
            JsonObject u = s.find("users", uid);
            if (u == null) continue;
            Map<String, String> values = new LinkedHashMap<>();
            if (what.equals("city")) { String c = cityOf(u); if (c != null && !c.isBlank()) values.put(c, c); }
            else industriesOf(u).values().forEach(n -> values.put(n, n));
            values.forEach((id, name) -> {
                String[] e = found.computeIfAbsent(id, k -> new String[]{name, "0"});
                e[1] = String.valueOf(Integer.parseInt(e[1]) + 1);
            });
        }
        List<JsonObject> rows = new ArrayList<>();
        found.forEach((id, e) -> rows.add(Json.of("_id", id, "name", e[0], "description", e[1] + " members",
                "count", Integer.parseInt(e[1]), "status", "ACTIVE", "isApproved", true)));
        rows.sort(Comparator.comparing(o -> Json.str(o, "name")));
        return Store.pageShape(rows, 1, rows.size(), Math.max(1, rows.size()));
    }

    // ---------------------------------------------------------------- blocking

    boolean isBlocked(String by, String user) {
        if (by == null || user == null) return false;
        for (JsonObject b : s.col("blocks")) if (by.equals(Json.str(b, "blockedBy")) && user.equals(Json.str(b, "user"))) return true;
        return false;
    }

    private boolean isBlockedFrom(String gid, String uid) {
        JsonObject m = s.membership(gid, uid);
        return m != null && "REMOVED".equals(Json.str(m, "userStatus"));
    }

    private Object block(Req q, boolean on) {
        String user = on ? q.b("user", "userId") : q.q("userId");
        if (user == null) throw ApiError.badRequest("user is required");
        if (user.equals(q.userId)) throw ApiError.badRequest("You can't block yourself");
        s.require("users", user, "User");
        if (on && !isBlocked(q.userId, user)) s.insert("blocks", Json.of("blockedBy", q.userId, "user", user, "group", q.groupIdOrNull()));
        if (!on) s.col("blocks").removeIf(b -> q.userId.equals(Json.str(b, "blockedBy")) && user.equals(Json.str(b, "user")));
        return Json.of("isBlocked", on, "message", on ? "User blocked" : "User unblocked");
    }

    // ---------------------------------------------------------------- committees and inquiries

    private List<JsonObject> types(String gid, List<String> status, boolean asc) {
        List<JsonObject> types = s.where("committeeTypes", t -> gid.equals(Json.str(t, "group"))
                && (status.isEmpty() || status.contains(Json.str(t, "status"))));
        Comparator<JsonObject> c = Comparator.comparing(t -> Json.num(t, "position", 0));
        types.sort(asc ? c : c.reversed());
        return types;
    }

    private Object committeeTypes(Req q) {
        String gid = q.groupId();
        List<JsonObject> types = types(gid, q.qs("status"), !"DESC".equalsIgnoreCase(q.q("sort")));
        return Store.page(types.stream().map(JsonObject::deepCopy).collect(Collectors.toList()), 1, q.qi("limit", 50));
    }

    /** Committees (type + members), paged by type; "cId" narrows to one type. */
    private Object committeeMembers(Req q) {
        String gid = q.groupId();
        String cid = q.q("cId");
        List<JsonObject> types = types(gid, List.of("ACTIVE"), !"DESC".equalsIgnoreCase(q.q("sort")));
        if (cid != null && !cid.isBlank()) types.removeIf(t -> !cid.equals(Json.str(t, "_id")));
        List<JsonObject> committees = new ArrayList<>();
        for (JsonObject t : types) {
            String tid = Json.str(t, "_id");
            List<JsonObject> members = s.where("committeeMembers", c -> tid.equals(Json.str(c, "cType")));
            members.sort(Comparator.comparing(c -> Json.num(c, "displayPosition", 0)));
            JsonArray ms = new JsonArray();
            for (JsonObject c : members) {
                JsonObject o = Json.without(c, "cType", "user", "group", "profilePicture");
                o.add("cType", t.deepCopy());
                o.add("group", s.groupEmbed(gid));
                if (Json.str(c, "user") != null) o.add("user", s.userSummary(Json.str(c, "user")));
                JsonElement pic = c.has("profilePicture") ? c.get("profilePicture") : null;
                if (pic == null && Json.str(c, "user") != null) pic = s.userSummary(Json.str(c, "user")).get("profilePicture");
                if (pic != null) o.add("profilePicture", s.media(pic));
                ms.add(o);
            }
            committees.add(Json.of("cType", t.deepCopy(), "cMembers", ms));
        }
        JsonObject page = Store.page(committees, q.qi("page", 1), q.qi("limit", 10));
        page.add("committees", page.get("data"));
        return page;
    }

    private Object inquiry(Req q) {
        JsonObject rec = new JsonObject();
        for (String k : new String[]{"groupName", "groupType", "groupSize", "userName", "phoneNumber"}) {
            String v = q.b(k);
            if (v == null || v.isBlank()) throw ApiError.badRequest(k + " is required");
            rec.addProperty(k, v);
        }
        rec.addProperty("createdBy", q.userId);
        s.insert("inquiries", rec);
        JsonObject o = Json.without(rec, "createdBy");
        o.add("data", Json.without(rec, "createdBy"));
        o.addProperty("message", "Thank you, our team will contact you soon");
        return o;
    }
}
