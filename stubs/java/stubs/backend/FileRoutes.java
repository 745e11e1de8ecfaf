// Stand-in for the app's backend (written from the app's calls in app/api/GroupApi.java):
// uploads (an upload URL on this server: PUT stores the bytes, GET returns them, as a presigned
// storage URL would), video thumbnails, folders, and the group's documents: the attachments and
// links of its posts, by section and by folder.
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class FileRoutes {
    private final Store s;
    private final PostRoutes posts;

    FileRoutes(Store s, PostRoutes posts) { this.s = s; this.posts = posts; }

    void register(Router r) {
        r.add("GET", "file/putObject", q -> newUpload(q, q.q("key"), q.q("fileType"), q.q("mimeType")));
        r.add("POST", "file/putObject", q -> newUpload(q, q.b("fileName", "key", "name"), q.b("fileType"), q.b("mimeType")));
        r.open("PUT", "files/{id}/{name}", this::store);
        r.open("GET", "files/{id}/{name}", q -> read(q, s.fileBytes));
        r.open("GET", "files/{id}/thumb/{name}", q -> read(q, s.thumbBytes));
        r.add("PUT", "file/thumb/upload/binary", this::thumbnail);
        r.add("POST", "folders", this::createFolder);
        r.add("PUT", "folders/{id}", this::renameFolder);
        r.add("DELETE", "admin/feeds/attachments/folder/{id}", this::deleteFolder);
        r.add("GET", "folderdb", q -> folders(q, false));
        r.add("GET", "admin/feeds/attachments/folder/count", q -> folders(q, true));
        Object[][] sections = {{"forum/feeds", EnumSet.of(Kind.FORUM, Kind.DISCUSSION, Kind.INTRO)}, {"jobs/post", EnumSet.of(Kind.JOB)},
                {"requirements/post", EnumSet.of(Kind.REQUIREMENT)}, {"offerings/post", EnumSet.of(Kind.OFFERING)}};
        for (Object[] sec : sections) {
            @SuppressWarnings("unchecked") Set<Kind> kinds = (Set<Kind>) sec[1];
            r.add("GET", sec[0] + "/attachments", q -> documents(q, kinds, false));
            r.add("GET", sec[0] + "/links", q -> documents(q, kinds, true));
        }
        Set<Kind> admin = EnumSet.of(Kind.ADMIN, Kind.EVENT, Kind.DONATION);
        r.add("GET", "admin/feeds/attachments/byfolder", q -> documents(q, admin, false));
        r.add("GET", "admin/feeds/links/byfolder", q -> documents(q, admin, true));
    }

    // ---------------------------------------------------------------- uploads

    /** FileUploadResponse: where to PUT the bytes (url) and the names to refer to the file by. */
    private Object newUpload(Req q, String name, String fileType, String mimeType) {
        String original = name == null || name.isBlank() ? "file" : name.substring(name.lastIndexOf('/') + 1);
        String id = s.newId();
        String safe = id + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        String mime = mimeType != null ? mimeType : guessMime(original);
        String media = mime.startsWith("image/") ? "IMAGE" : mime.startsWith("video/") ? "VIDEO" : "DOCUMENT";
        JsonObject f = s.insert("files", Json.of("_id", id, "fileName", safe, "originalFilename", original, "mimeType", mime,
                "fileType", fileType == null ? media.toLowerCase(Locale.ROOT) : fileType, "mediaType", media, "user", q.userId,
                "uploaded", false));
        String url = s.fileUrl(f);
        return Json.of("_id", id, "fileId", id, "url", url, "preview", url, "key", safe, "fileName", safe, "name", safe,
                "path", safe, "originalFilename", original, "mimeType", mime, "fileType", Json.str(f, "fileType"));
    }

    private static String guessMime(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".webp")) return "image/webp";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    private JsonObject file(Req q) {
        JsonObject f = s.find("files", q.p("id"));
        if (f == null || !q.p("name").equals(Json.str(f, "fileName")) && !q.path.contains("/thumb/"))
            throw ApiError.notFound("No such upload");
        return f;
    }

    private Object store(Req q) {
        JsonObject f = file(q);
        s.fileBytes.put(Json.str(f, "_id"), q.raw);
        f.addProperty("uploaded", true);
        f.addProperty("size", q.raw.length);
        s.touch(f);
        return null;
    }

    private Object read(Req q, java.util.Map<String, byte[]> from) {
        JsonObject f = file(q);
        byte[] b = from.get(Json.str(f, "_id"));
        if (b == null) throw ApiError.notFound("Nothing was uploaded here yet");
        return new Router.Raw(b, from == s.thumbBytes ? "image/jpeg" : Json.str(f, "mimeType"));
    }

    /** PUT file/thumb/upload/binary?fileName=&thumbFileName=: the thumbnail of an uploaded video. */
    private Object thumbnail(Req q) {
        JsonObject f = s.fileByKey(q.q("fileName"));
        if (f == null) throw ApiError.notFound("No upload named " + q.q("fileName"));
        if (q.raw.length == 0) throw ApiError.badRequest("The thumbnail is empty");
        s.thumbBytes.put(Json.str(f, "_id"), q.raw);
        if (q.q("thumbFileName") != null) f.addProperty("thumbFileName", q.q("thumbFileName"));
        return null;
    }

    // ---------------------------------------------------------------- folders

    private int folderCount(String folderId) {
        int n = 0;
        for (JsonObject p : s.col("posts"))
            if (folderId.equals(Json.str(p, "folder"))) n += Json.arr(p, "attachment").size() + Json.arr(p, "links").size();
        return n;
    }

    private JsonObject folder(JsonObject f) {
        JsonObject o = f.deepCopy();
        o.addProperty("count", folderCount(Json.str(f, "_id")));
        return o;
    }

    private Object folders(Req q, boolean paged) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        List<JsonObject> rows = new ArrayList<>();
        s.where("folders", f -> gid.equals(Json.str(f, "group"))).stream()
                .sorted(Comparator.comparing(f -> String.valueOf(Json.str(f, "name")).toLowerCase(Locale.ROOT)))
                .forEach(f -> rows.add(folder(f)));
        if ("DESC".equalsIgnoreCase(q.q("sort"))) java.util.Collections.reverse(rows);
        return paged ? Store.page(rows, q.qi("page", 1), q.qi("limit", 20)) : Store.pageShape(rows, 1, rows.size(), Math.max(1, rows.size()));
    }

    private Object createFolder(Req q) {
        String gid = q.groupId();
        s.requireAdmin(gid, q.userId);
        String name = q.b("name");
        if (name == null || name.isBlank()) throw ApiError.badRequest("The folder name is required");
        for (JsonObject f : s.col("folders"))
            if (gid.equals(Json.str(f, "group")) && name.trim().equalsIgnoreCase(Json.str(f, "name")))
                throw ApiError.conflict("A folder with this name already exists");
        return folder(s.insert("folders", Json.of("name", name.trim(), "group", gid, "createdBy", q.userId,
                "type", q.b("type") == null ? "ADMIN_POST" : q.b("type"))));
    }

    private JsonObject folderOf(Req q) {
        JsonObject f = s.require("folders", q.p("id"), "Folder");
        if (!q.groupId().equals(Json.str(f, "group"))) throw ApiError.notFound("Folder not found in this group");
        s.requireAdmin(Json.str(f, "group"), q.userId);
        return f;
    }

    private Object renameFolder(Req q) {
        JsonObject f = folderOf(q);
        String name = q.b("name");
        if (name == null || name.isBlank()) throw ApiError.badRequest("The folder name is required");
        f.addProperty("name", name.trim());
        s.touch(f);
        return folder(f);
    }

    private Object deleteFolder(Req q) {
        JsonObject f = folderOf(q);
        String id = Json.str(f, "_id");
        for (JsonObject p : s.col("posts")) if (id.equals(Json.str(p, "folder"))) p.remove("folder");
        s.remove("folders", id);
        return folder(f);
    }

    // ---------------------------------------------------------------- documents

    /** The attachments (UserMedia) or links (Banner) of a section's posts, newest first, paged. */
    private Object documents(Req q, Set<Kind> kinds, boolean links) {
        String gid = q.groupId();
        s.requireMember(gid, q.userId);
        String folderId = q.q("folderId");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : posts.groupPosts(gid, p -> kinds.contains(Kind.of(p))
                && (folderId == null || folderId.equals(Json.str(p, "folder"))))) {
            String author = Json.str(p, "createdBy");
            for (JsonElement e : Json.arr(p, links ? "links" : "attachment")) {
                JsonObject row = links ? e.getAsJsonObject().deepCopy() : s.media(e);
                if (row == null) continue;
                row.add(links ? "createdBy" : "user", s.userSummary(author));
                row.addProperty("group", gid);
                row.addProperty("postId", Json.str(p, "_id"));
                row.addProperty("feedType", Kind.of(p).feedType);
                row.addProperty("postedBy", s.displayName(author));
                if (!row.has("createTime")) row.addProperty("createTime", Json.str(p, "createTime"));
                if (!links && row.has("previewThumb")) row.add("thumb", row.get("previewThumb"));
                rows.add(row);
            }
        }
        rows.sort(Store.byTime(q.ascending()));
        return Store.page(rows, q.qi("page", 1), q.qi("limit", 20));
    }
}
