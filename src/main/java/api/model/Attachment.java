package api.model;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Upload or download descriptor for one file. Server fields are filled by JSON parsing; local
 * file, bitmap and size are set in code before upload.
 */
public class Attachment implements Serializable  {

    /**
     * Server's "_id" key maps to this field.
     */
    @SerializedName("_id")
    private String id;
    private String fileName;
    private String thumbFileName;
    private String originalFilename;
    private String mimeType;
    private String fileType;
    private String mediaType;
    private String preview;
    private String previewThumb;
    private String url;
    private String path;
    private String folder;
    /**
     * Starts false even when the payload omits it.
     */
    private Boolean isAttached = false;
    private String createTime;
    private String updateTime;

    /**
     * Stays 0 until setWidth or setHeight is called.
     */
    private int width;
    private int height;
    /**
     * These two hold local objects and are never read from JSON.
     */
    private transient ParcelFileDescriptor file;
    private transient Bitmap thumbFile;

    public final String getCreateTime() {
        return createTime;
    }


    public final Bitmap getThumbFile() {
        return thumbFile;
    }

    public final void setThumbFile(Bitmap thumbFile) {
        this.thumbFile = thumbFile;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public final void setFile(ParcelFileDescriptor file) {
        this.file = file;
    }

    public final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public final void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public final void setPreview(String preview) {
        this.preview = preview;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPath() {
        return path;
    }

    /** The file's address under the name the share text builder reads. */
    public final String getFileUrl() {
        return url;
    }

    /**
     * The kind of file, "IMAGE", "VIDEO" or "DOCUMENT": the server sends it as mediaType; for a
     * file picked on the device it is worked out from the mime type and kept in fileType.
     */
    public final String getType() {
        return mediaType != null ? mediaType : fileType;
    }

    public final void setType(String type) {
        this.fileType = type;
    }

    /** The file name as the lists show it. */
    public final String getName() {
        return fileName;
    }

    /** The upload key the screens send for a picked file: its name. */
    public final String getKey() {
        return fileName;
    }

    /** The file type as the document rows show it, e.g. "pdf". */
    public final String getExtension() {
        return fileType;
    }

    public final String getFileExtension() {
        return fileType;
    }

    /** The picture a list shows for the file: the local bitmap, else the server's preview, else the file. */
    public final Object getThumbnail() {
        return thumbFile != null ? thumbFile : preview != null ? preview : url;
    }

    /**
     * Replaces any server thumbnail name with the fixed local name.
     */
    public final void resetThumbFileName() {
        this.thumbFileName = "th.jpg";
    }

    /** The same fields under the names the attachment picker fills them by. */
    public final String getUri() { return preview; }
    public final void setUri(String uri) { this.preview = uri; }
    public final String getDisplayName() { return fileName; }
    public final void setDisplayName(String displayName) { this.fileName = displayName; }
    public final ParcelFileDescriptor getFileDescriptor() { return file; }
    public final ParcelFileDescriptor getParcelFileDescriptor() { return file; }
    public final Bitmap getBitmap() { return thumbFile; }
    public final void setFileDescriptor(ParcelFileDescriptor fileDescriptor) { this.file = fileDescriptor; }
    public final void setThumbnail(Object thumbnail) { this.thumbFile = (Bitmap) thumbnail; }
    public final void prepareThumbnail() { resetThumbFileName(); }

    public Attachment(){

    }

    public final String getId() {
        return id;
    }

    public final String getFileName() {
        return fileName;
    }

    public final String getMediaType() {
        return mediaType;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final String getPreview() {
        return preview;
    }

    public final String getPreviewThumb() {
        return previewThumb;
    }

    public final String getFileType() {
        return fileType;
    }

    public final String getThumbFileName() {
        return thumbFileName;
    }

    public final String getOriginalFilename() {
        return originalFilename;
    }

    public final String getMimeType() {
        return mimeType;
    }

    public final ParcelFileDescriptor getFile() {
        return file;
    }
}
