/*
 * Room entity describing one ad as placed on a device: its status, duration, display and local
 * file names, published content and thumbnail URLs, the device's display name and a landmark. It
 * is stored in its own table, and its nullable clientAdScheduleId matches the Long type of
 * ClientAdSchedule.id, which holds this object only in an ignored in-memory field. The primitive
 * id has no auto-generation, so callers assign it before writing.
 */
package com.ixdarel.vsplayer.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

@Entity
public class DeviceAndAdDetailsVO {

    /**
     * Primitive long with no auto-generation; a row written without setId gets id 0.
     */
    @PrimaryKey @NonNull
    private long id;
    @ColumnInfo
    private String status;
    /**
     * Primitive int defaulting to 0; its unit is not fixed by this class.
     */
    @ColumnInfo
    private int adDuration;
    @ColumnInfo
    private String displayFileName;
    /**
     * localFileName and displayFileName are separate strings; nothing here derives one from the
     * other or from the published URL.
     */
    @ColumnInfo
    private String localFileName;
    /**
     * publishedCdnUrl and publishedThumbCdnUrl are separate strings that may be null
     * independently.
     */
    @ColumnInfo
    private String publishedCdnUrl;
    @ColumnInfo
    private String displayDeviceName;
    @ColumnInfo
    private String landmark;

    @ColumnInfo
    private String publishedThumbCdnUrl;

    /**
     * Nullable Long with no declared foreign key, so Room does not check that it matches a
     * ClientAdSchedule id.
     */
    @ColumnInfo
    private Long clientAdScheduleId;

    public String getPublishedThumbCdnUrl() {
        return publishedThumbCdnUrl;
    }

    public void setPublishedThumbCdnUrl(String publishedThumbCdnUrl) {
        this.publishedThumbCdnUrl = publishedThumbCdnUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public void setAdDuration(int adDuration) {
        this.adDuration = adDuration;
    }

    public String getDisplayFileName() {
        return displayFileName;
    }

    public void setDisplayFileName(String displayFileName) {
        this.displayFileName = displayFileName;
    }

    public String getLocalFileName() {
        return localFileName;
    }

    public void setLocalFileName(String localFileName) {
        this.localFileName = localFileName;
    }

    public String getPublishedCdnUrl() {
        return publishedCdnUrl;
    }

    public void setPublishedCdnUrl(String publishedCdnUrl) {
        this.publishedCdnUrl = publishedCdnUrl;
    }

    public String getDisplayDeviceName() {
        return displayDeviceName;
    }

    public void setDisplayDeviceName(String displayDeviceName) {
        this.displayDeviceName = displayDeviceName;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public Long getClientAdScheduleId() {
        return clientAdScheduleId;
    }

    public void setClientAdScheduleId(Long clientAdScheduleId) {
        this.clientAdScheduleId = clientAdScheduleId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
