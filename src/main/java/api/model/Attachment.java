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

    /**
     * Replaces any server thumbnail name with the fixed local name.
     */
    public final void resetThumbFileName() {
        this.thumbFileName = "th.jpg";
    }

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
