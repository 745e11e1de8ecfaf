/*
 * Holds one uploaded file record from JSON: its owner, folder, media type, stored and original
 * names, preview images and timestamps. Only the stored file name and the preview thumb can be
 * read back, and the file name is the one field that can be replaced.
 */
package api.model;

import java.io.Serializable;
import com.google.gson.annotations.SerializedName;

public final class FileAttachment implements Serializable {

    @SerializedName("_id")
    private String id;
    private String user;
    private Folder folder;
    private String mediaType;
    private String fileName;
    private String originalFilename;
    private String preview;
    private String previewThumb;
    private String createTime;
    private String updateTime;
    private Boolean isAttached = false;

    public final String getFileName() {
        return this.fileName;
    }

    public final String getPreviewThumb() {
        return this.previewThumb;
    }

    public final void setFileName(String str) {
        this.fileName = str;
    }
}
