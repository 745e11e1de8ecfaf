/*
 * One notification entry for a user: the notification itself, its time and a read flag, with
 * getter aliases that the list screen reads.
 */
package api.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public final class Notification2 implements Serializable {

    @SerializedName("_id")
    private String id;
    private Notification notification;
    private String status;
    private String createTime;
    private String updateTime;
    /**
     * Stays 0 until the server or a setter says otherwise. markAsRead and setRead both store
     * whatever value they are given, so markAsRead(0) marks the entry unread again.
     */
    private Integer read = 0;

    public Notification2(){}

    public String getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public Notification getNotification() {
        return notification;
    }

    public Integer getRead() {
        return read;
    }

    /** The notification, its time and its read flag under the names the notification list reads. */
    public Notification getDetails() {
        return notification;
    }

    public String getCreatedAt() {
        return createTime;
    }

    public Integer getReadStatus() {
        return read;
    }

    /** Sets the read flag: 0 unread, 1 read. */
    public void markAsRead(Integer read) {
        this.read = read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }
}
