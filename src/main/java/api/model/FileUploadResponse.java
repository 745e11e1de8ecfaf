package api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where to PUT a file's bytes (url) and the names the file is known by afterwards: fileId for the
 * records that refer to it, fileName for the thumbnail upload, path for the stored image, name for
 * display.
 */
public final class FileUploadResponse {
    /**
     * The JSON names this "_id"; it is separate from fileId, the name other records use.
     */
    @SerializedName("_id")
    private String id;
    private String fileId;
    /**
     * url is only where the bytes are PUT; the stored image is read from path.
     */
    private String url;
    private String fileName;
    private String mimeType;
    private String path;
    private String name;

    public final String getId() {
        return this.id;
    }

    public final String getFileId() {
        return this.fileId;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getFileName() {
        return this.fileName;
    }

    public final String getMimeType() {
        return this.mimeType;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getName() {
        return this.name;
    }
}
