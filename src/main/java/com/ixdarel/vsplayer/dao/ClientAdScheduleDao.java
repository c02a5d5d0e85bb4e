/*
 * Room data access for ad schedules, their device and ad details, and ad play records. Schedules
 * move through play status values: the queries pick 'active' rows by time or client, and each
 * status update only touches rows that are currently 'active' or 'locked'. Sync status columns
 * mark which rows still need sending, and the cleanup query prunes backed-up play records.
 */
package com.ixdarel.vsplayer.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.arch.persistence.room.Update;

import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.DeviceAndAdDetailsVO;

import java.util.List;

@Dao
public interface ClientAdScheduleDao {
    /**
     * With REPLACE, a schedule whose primary key already exists overwrites the stored row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertClientAdSchedule(ClientAdSchedule... itemArray);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertClientAdSchedule(List<ClientAdSchedule> itemArray);

    @Update
    void updateClientAdSchedule(ClientAdSchedule item);

    @Update
    void updateClientAdSchedule(List<ClientAdSchedule> item);

    /**
     * Only rows that are still 'active' change, so a schedule already moved to another status
     * keeps it. Ids from loadActiveCasPassedEndTime fit here to expire schedules whose end time
     * has passed.
     */
    @Query("UPDATE ClientAdSchedule SET playStatus = :status WHERE id IN (:ongoingCasIds) AND playStatus = 'active'")
    void updatePassedScheduleCasStatus(final String status, List<Long> ongoingCasIds);

    @Query("SELECT ClientAdSchedule.id FROM ClientAdSchedule WHERE playStatus = 'active' AND endTime < :currentTime")
    List<Long> loadActiveCasPassedEndTime(long currentTime);

    /**
     * Both bounds are inclusive: a schedule with startTime 1000 and endTime 2000 matches at 1000
     * and at 2000, but not at 2001.
     */
    @Query("SELECT * FROM ClientAdSchedule WHERE startTime <= :currentTime AND endTime >= :currentTime AND playStatus = 'active'")
    List<ClientAdSchedule> loadActiveClientAdScheduleForGivenTimestamp(long currentTime);

    /**
     * Schedules with higher scheduleCode values come first.
     */
    @Query("SELECT * FROM ClientAdSchedule WHERE playStatus = 'active' AND clientId = :clientId ORDER BY scheduleCode DESC")
    List<ClientAdSchedule> loadActiveClientAdScheduleByClientId(int clientId);

    @Query("UPDATE ClientAdSchedule SET updateSynStatus = :status WHERE id in (:ids)")
    void updateStatusAdPlayDetailsLog(final String status, List<Long> ids);

    @Query("SELECT * FROM ClientAdSchedule WHERE updateSynStatus = :syncStatus")
    List<ClientAdSchedule> loadCasBySyncStatus(String syncStatus);

    /**
     * Deletes play records with the given backup status unless their scheduleCode belongs to a
     * schedule that started within the last days days. STRFTIME('%s','now') gives the current time
     * in seconds, so days = 7 keeps schedules starting at or after now minus 604800 seconds,
     * scaled by 1000 to compare with startTime.
     */
    @Query("DELETE FROM AdPlayDetails WHERE clientBackupStatus = :backupStatus AND scheduleCode NOT IN (SELECT scheduleCode FROM ClientAdSchedule WHERE startTime >= (STRFTIME('%s','now') - (86400 * :days)) * 1000)")
    void deleteAdPlayDetailsLogOldData(final String backupStatus, int days);

    @Query("SELECT * FROM AdPlayDetails WHERE scheduleCode in (:scheduleCodes) AND createdDate > :fromDate")
    List<AdPlayDetails> loadAdPlayDetailsListByDate(List<Long> scheduleCodes, long fromDate);

    @Query("SELECT * FROM DeviceAndAdDetailsVO WHERE id = :id")
    DeviceAndAdDetailsVO loadDaadVOForSelectedClientAdSchedule(long id);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertDaadVO(List<DeviceAndAdDetailsVO> item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insertAdPlayDetails(AdPlayDetails item);

    @Update
    void updateAdPlayDetails(AdPlayDetails item);

    /**
     * BETWEEN includes both ends of the range.
     */
    @Query("SELECT * FROM AdPlayDetails WHERE createdDate BETWEEN :startTime AND :endTime")
    List<AdPlayDetails> loadAdPlayDetails(long startTime, long endTime);

    /**
     * Unlike updatePassedScheduleCasStatus, this changes only rows whose playStatus is 'locked'.
     */
    @Query("UPDATE ClientAdSchedule SET playStatus = :status WHERE id in (:ids) AND playStatus = 'locked'")
    void updateApdStatusByCasId(String status, List<Long> ids);

    /**
     * startTime is bound as a String and compared with adImpressionTime; LIMIT caps each batch at
     * limitRecordSize rows.
     */
    @Query("SELECT * FROM AdPlayDetails WHERE clientBackupStatus = :backupStatus AND adImpressionTime >= :startTime LIMIT :limitRecordSize")
    List<AdPlayDetails> loadToBeSyncedAdPlayDetailsList(final String backupStatus, String startTime, int limitRecordSize);
}
