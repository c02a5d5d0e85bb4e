/*
 * Room entity for one ad schedule that ties an ad, a client, client staff and a device together
 * over a start and end date. Seven boolean weekday flags, a weekly repeat count and a per-hour
 * play count describe when it plays, and three cost fields plus a cost per second track spending.
 * All non-ignored fields become columns, including the weekday flags that lack @ColumnInfo. The
 * attached DeviceAndAdDetailsVO is marked @Ignore and lives only in memory, so it must be set
 * again after a row is loaded.
 */
package com.ixdarel.vsplayer.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.ixdarel.vsplayer.util.TimestampConverter;

import java.io.Serializable;
import java.sql.Timestamp;

@Entity
public class ClientAdSchedule implements Serializable {

    @PrimaryKey
    @NonNull
    private Long id;

    /**
     * deviceId, adId, clientId and clientStaffId are plain columns with no declared relations, so
     * Room does not check that they point at existing rows.
     */
    @ColumnInfo
    private Integer deviceId;

    @ColumnInfo
    private Long adId;

    @ColumnInfo
    private Integer clientId;

    @ColumnInfo
    private Long clientStaffId;

    /**
     * adEndDt and adStartDt are independent; nothing here checks that the start precedes the end
     * or that either is non-null.
     */
    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp adEndDt;

    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp adStartDt;

    private boolean fri;
    private boolean mon;
    private boolean sat;
    private boolean sun;
    private boolean thu;
    private boolean tue;
    private boolean wed;

    /**
     * weeklyRepeatCount and adPlayCountPerHour are boxed Shorts, so they may be null and cannot
     * exceed 32767.
     */
    @ColumnInfo
    private Short weeklyRepeatCount;

    @ColumnInfo
    private Short adPlayCountPerHour;

    @ColumnInfo
    private String status;

    /**
     * adScheduleCost, adScheduleCostUsed and adScheduleCostTotal are set separately; nothing here
     * derives one from the others or keeps the used amount within the total.
     */
    @ColumnInfo
    private Integer adScheduleCost;

    @ColumnInfo
    private Integer adScheduleCostUsed;



    /**
     * createdDt and modifiedDt go through TimestampConverter like the schedule dates; nothing in
     * this class updates modifiedDt on change.
     */
    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp createdDt;

    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp modifiedDt;

    @ColumnInfo
    private Short adHrDuration;

    @ColumnInfo
    private String syncStatus;

    /**
     * Boxed Integer that may be null, unlike the primitive daily counts on AdPlayDetails.
     */
    @ColumnInfo
    private Integer actualPlayCount;

    @ColumnInfo
    private Integer adScheduleCostTotal;

    /**
     * Not stored by Room; a schedule read from the database has this null until
     * setDeviceAndAdDetailsVO is called, and the detail row links back only through its own
     * clientAdScheduleId.
     */
    @Ignore
    private DeviceAndAdDetailsVO deviceAndAdDetailsVO;

    public Short getAdHrDuration() {
        return adHrDuration;
    }

    public DeviceAndAdDetailsVO getDeviceAndAdDetailsVO() {
        return deviceAndAdDetailsVO;
    }

    public void setDeviceAndAdDetailsVO(DeviceAndAdDetailsVO deviceAndAdDetailsVO) {
        this.deviceAndAdDetailsVO = deviceAndAdDetailsVO;
    }

    public void setAdHrDuration(Short adHrDuration) {
        this.adHrDuration = adHrDuration;
    }

    public Integer getAdScheduleCostTotal() {
        return adScheduleCostTotal;
    }

    public void setAdScheduleCostTotal(Integer adScheduleCostTotal) {
        this.adScheduleCostTotal = adScheduleCostTotal;
    }

    /**
     * Declared among the accessors but still a column like the fields above; nothing here fills it
     * from DeviceCostDetailsVO.
     */
    @ColumnInfo
    private Integer costPerSec;

    public Integer getCostPerSec() {
        return costPerSec;
    }

    public void setCostPerSec(Integer costPerSec) {
        this.costPerSec = costPerSec;
    }

    public Integer getActualPlayCount() {
        return actualPlayCount;
    }

    public void setActualPlayCount(Integer actualPlayCount) {
        this.actualPlayCount = actualPlayCount;
    }



    public Integer getAdScheduleCostUsed() {
        return adScheduleCostUsed;
    }

    public void setAdScheduleCostUsed(Integer adScheduleCostUsed) {
        this.adScheduleCostUsed = adScheduleCostUsed;
    }

    /**
     * setStatus and setStaus both write the same status field, so either works.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public Short getAdPlayCountPerHour() {
        return adPlayCountPerHour;
    }

    public void setAdPlayCountPerHour(Short adPlayCountPerHour) {
        this.adPlayCountPerHour = adPlayCountPerHour;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public Integer getAdScheduleCost() {
        return adScheduleCost;
    }

    public void setAdScheduleCost(Integer adScheduleCost) {
        this.adScheduleCost = adScheduleCost;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Timestamp getAdEndDt() {
        return adEndDt;
    }

    public void setAdEndDt(Timestamp adEndDt) {
        this.adEndDt = adEndDt;
    }

    public Timestamp getAdStartDt() {
        return adStartDt;
    }

    public void setAdStartDt(Timestamp adStartDt) {
        this.adStartDt = adStartDt;
    }

    public Timestamp getCreatedDt() {
        return createdDt;
    }

    public void setCreatedDt(Timestamp createdDt) {
        this.createdDt = createdDt;
    }

    public Timestamp getModifiedDt() {
        return modifiedDt;
    }

    public void setModifiedDt(Timestamp modifiedDt) {
        this.modifiedDt = modifiedDt;
    }

    /**
     * The weekday getters box the primitive flag, so they never return null.
     */
    public Boolean getFri() {
        return fri;
    }

    /**
     * The weekday setters unbox their Boolean argument, so passing null throws
     * NullPointerException.
     */
    public void setFri(Boolean fri) {
        this.fri = fri;
    }

    public Boolean getMon() {
        return mon;
    }

    public void setMon(Boolean mon) {
        this.mon = mon;
    }

    public void setSat(Boolean sat) {
        this.sat = sat;
    }

    public Boolean getSat() {
        return sat;
    }

    public Boolean getSun() {
        return sun;
    }

    public void setSun(Boolean sun) {
        this.sun = sun;
    }

    public Boolean getThu() {
        return thu;
    }

    public void setThu(Boolean thu) {
        this.thu = thu;
    }

    public Boolean getTue() {
        return tue;
    }

    public void setTue(Boolean tue) {
        this.tue = tue;
    }

    public Boolean getWed() {
        return wed;
    }

    public void setWed(Boolean wed) {
        this.wed = wed;
    }

    public Short getWeeklyRepeatCount() {
        return weeklyRepeatCount;
    }

    public void setWeeklyRepeatCount(Short weeklyRepeatCount) {
        this.weeklyRepeatCount = weeklyRepeatCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStaus(String status) {
        this.status = status;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public Long getAdId() {
        return adId;
    }

    public void setAdId(Long adId) {
        this.adId = adId;
    }

    public Integer getClientId() {
        return clientId;
    }

    public void setClientId(Integer clientId) {
        this.clientId = clientId;
    }

    public Long getClientStaffId() {
        return clientStaffId;
    }

    public void setClientStaffId(Long clientStaffId) {
        this.clientStaffId = clientStaffId;
    }
}
