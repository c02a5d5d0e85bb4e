/*
 * Room entity holding one record per ad play: its status, start and end timestamps, daily play
 * counts and a link to a schedule row. Both timestamps go through the converter, and every other
 * column is stored as its plain Java type. The id is a primitive long with no auto-generation, so
 * callers must assign it through setId before writing, or every row shares the default 0. Nothing
 * here derives one field from another, so the counts, the date value and the link must be kept
 * consistent by the code that fills them.
 */
package com.ixdarel.vsplayer.model;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.support.annotation.NonNull;

import com.ixdarel.vsplayer.util.TimestampConverter;

import java.sql.Timestamp;

@Entity
public class AdPlayDetails {
    @PrimaryKey
    @NonNull
    private long id;

    @ColumnInfo
    private String status;

    /**
     * Both play timestamps are stored through TimestampConverter, the same converter used for the
     * ClientAdSchedule dates.
     */
    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp playStartDt;

    @ColumnInfo
    @TypeConverters(TimestampConverter.class)
    private Timestamp playEndDt;

    /**
     * syncStatus is a second free-form string, independent of status; this class enforces no set
     * of allowed values for either.
     */
    @ColumnInfo
    private String syncStatus;

    /**
     * actualDayPlayCount and plannedDayPlayCount are separate primitive ints that default to 0;
     * nothing here compares them or bounds one by the other.
     */
    @ColumnInfo
    private int actualDayPlayCount;

    /**
     * Stored as a raw long with no converter; it is not computed from playStartDt, so whoever sets
     * it decides which instant it holds, and it stays 0 if never set.
     */
    @ColumnInfo
    private long playDtWithoutTimeInMillis;

    @ColumnInfo
    private int plannedDayPlayCount;

    /**
     * Boxed Long, so it may be null, unlike id; no foreign key is declared, so Room does not check
     * that it names an existing ClientAdSchedule row.
     */
    @ColumnInfo
    private Long clientAdScheduleId;



    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public Timestamp getPlayStartDt() {
        return playStartDt;
    }

    public void setPlayStartDt(Timestamp playStartDt) {
        this.playStartDt = playStartDt;
    }

    public Timestamp getPlayEndDt() {
        return playEndDt;
    }

    public void setPlayEndDt(Timestamp playEndDt) {
        this.playEndDt = playEndDt;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getActualDayPlayCount() {
        return actualDayPlayCount;
    }

    public void setActualDayPlayCount(int actualDayPlayCount) {
        this.actualDayPlayCount = actualDayPlayCount;
    }

    public long getPlayDtWithoutTimeInMillis() {
        return playDtWithoutTimeInMillis;
    }

    public void setPlayDtWithoutTimeInMillis(long playDtWithoutTimeInMillis) {
        this.playDtWithoutTimeInMillis = playDtWithoutTimeInMillis;
    }

    public int getPlannedDayPlayCount() {
        return plannedDayPlayCount;
    }

    public void setPlannedDayPlayCount(int plannedDayPlayCount) {
        this.plannedDayPlayCount = plannedDayPlayCount;
    }
}
