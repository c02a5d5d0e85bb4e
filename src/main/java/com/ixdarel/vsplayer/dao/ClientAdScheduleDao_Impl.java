/*
 * Stores and queries ad schedules, the device and ad details tied to each schedule, and per-day
 * play records in three SQLite tables, using Room's runtime helpers. Writes go through insertion
 * and update adapters built once in the constructor. Each adapter pairs fixed SQL with a bind
 * method that copies entity getters into numbered placeholders, and every write runs in a
 * transaction that is marked successful only after its statement finishes. Reads bind arguments
 * into a pooled query, map each cursor row to a new entity by column name, and always close the
 * cursor and release the query in a finally block. Play records move through states visible in the
 * SQL: loadToBeSyncedAdPlayDetailsList picks rows whose sync_status is NULL,
 * updateStatusAdPlayDetailsLog stamps chosen ids, and deleteAdPlayDetailsLogOldData removes
 * stamped rows.
 */
package com.ixdarel.vsplayer.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.DeviceAndAdDetailsVO;
import com.ixdarel.vsplayer.util.TimestampConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter fields below have raw types, so calling them with concrete entity types raises
 * unchecked warnings; this annotation silences them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class ClientAdScheduleDao_Impl implements ClientAdScheduleDao {
  // The database that every adapter, shared statement and query in this class runs against; it
  // also supplies the transaction calls that wrap each write.
  private final RoomDatabase __db;

  // Inserts client_ad_schedule rows with INSERT OR IGNORE, binding all 26 columns including the id
  // supplied by the caller.
  private final EntityInsertionAdapter __insertionAdapterOfClientAdSchedule;

  // Inserts device_and_ad_details_vo rows; the statement turns an id of 0 into NULL so the
  // database can choose the key.
  private final EntityInsertionAdapter __insertionAdapterOfDeviceAndAdDetailsVO;

  // Inserts one ad_play_details row at a time and can report its row id; it uses the same
  // 0-to-NULL id rule as the device details adapter.
  private final EntityInsertionAdapter __insertionAdapterOfAdPlayDetails;

  // Deletes the client_ad_schedule row matching the entity's id; a null id binds NULL and so
  // matches no row.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfClientAdSchedule;

  // Rewrites all 26 client_ad_schedule columns of the row whose id matches, and aborts the
  // statement on a constraint conflict.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfClientAdSchedule;

  // Rewrites every device_and_ad_details_vo column of the row that has the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfDeviceAndAdDetailsVO;

  // Rewrites every ad_play_details column of the row that has the entity's id; updateAdPlayDetails
  // drives it.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfAdPlayDetails;

  // A reusable statement that removes every client_ad_schedule row and takes no arguments.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllClientAdSchedule;

  // A reusable statement that removes all ad_play_details rows carrying one bound sync_status.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAdPlayDetailsLog;

  // The reusable statement behind deleteAdPlayDetailsLogOldData. It is compiled once, handed out
  // by acquire and taken back by release, so repeated calls skip recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAdPlayDetailsLogOldData;

  // Builds every adapter and shared statement up front against the given database. Each
  // createQuery supplies fixed SQL and the matching bind fills placeholders by position, so the
  // order of getters in a bind must stay in step with the column list of its query.
  public ClientAdScheduleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClientAdSchedule = new EntityInsertionAdapter<ClientAdSchedule>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR IGNORE, a row that breaks a constraint, such as an id already present, is
        // skipped without an error, so re-inserting a schedule never overwrites the stored one.
        // The 26 placeholders follow the column list: id is 1, the seven day flags are 2 to 8 in
        // the order fri, mon, sat, sun, thu, tue, wed, and ad_hr_duration is 26.
        return "INSERT OR IGNORE INTO `client_ad_schedule`(`id`,`fri`,`mon`,`sat`,`sun`,`thu`,`tue`,`wed`,`ad_end_dt`,`ad_start_dt`,`created_dt`,`modified_dt`,`weekly_repeat_count`,`device_id`,`status`,`sync_status`,`ad_schedule_cost`,`ad_play_count_per_hour`,`ad_id`,`client_id`,`scheduled_by`,`cost_per_sec`,`actual_play_count`,`ad_schedule_cost_used`,`ad_schedule_cost_total`,`ad_hr_duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 26 in exactly the order of the column list above; moving a line
      // here without moving its column would store values in the wrong columns.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClientAdSchedule value) {
        // A null id binds NULL, which lets the database pick the key when id is its integer
        // primary key; an id that is set is stored as given.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        // Day flags are stored as integers, true as 1 and false as 0; the read paths turn any
        // nonzero value back into true.
        _tmp = value.getFri() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getMon() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSat() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSun() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getThu() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getTue() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getWed() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
        final Long _tmp_7;
        // The four date fields pass through TimestampConverter to a Long before binding. Stored
        // values, and the timestamps that the load queries compare against them, are therefore in
        // whatever unit that converter produces.
        _tmp_7 = TimestampConverter.fromTimestamp(value.getAdEndDt());
        stmt.bindLong(9, _tmp_7);
        final Long _tmp_8;
        _tmp_8 = TimestampConverter.fromTimestamp(value.getAdStartDt());
        stmt.bindLong(10, _tmp_8);
        final Long _tmp_9;
        _tmp_9 = TimestampConverter.fromTimestamp(value.getCreatedDt());
        stmt.bindLong(11, _tmp_9);
        final Long _tmp_10;
        _tmp_10 = TimestampConverter.fromTimestamp(value.getModifiedDt());
        stmt.bindLong(12, _tmp_10);
        // From here on each boxed field is checked for null and bound as NULL when missing, so
        // optional numbers and strings come back as null instead of zero.
        if (value.getWeeklyRepeatCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getWeeklyRepeatCount());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeviceId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStatus());
        }
        if (value.getSyncStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSyncStatus());
        }
        if (value.getAdScheduleCost() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAdScheduleCost());
        }
        if (value.getAdPlayCountPerHour() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAdPlayCountPerHour());
        }
        if (value.getAdId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAdId());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClientId());
        }
        // The clientStaffId property is stored in the scheduled_by column. The read paths look it
        // up under that same name, so renaming either side breaks the mapping.
        if (value.getClientStaffId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getClientStaffId());
        }
        if (value.getCostPerSec() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCostPerSec());
        }
        if (value.getActualPlayCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getActualPlayCount());
        }
        if (value.getAdScheduleCostUsed() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getAdScheduleCostUsed());
        }
        if (value.getAdScheduleCostTotal() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getAdScheduleCostTotal());
        }
        if (value.getAdHrDuration() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getAdHrDuration());
        }
      }
    };
    // Builds the device and ad details inserter; its bind fills ten placeholders in column order.
    this.__insertionAdapterOfDeviceAndAdDetailsVO = new EntityInsertionAdapter<DeviceAndAdDetailsVO>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL. An entity whose primitive id was never set
        // therefore gets a key chosen by the database when id is the integer primary key. A
        // nonzero id such as 42 is inserted as is, and OR IGNORE skips it if 42 already exists.
        return "INSERT OR IGNORE INTO `device_and_ad_details_vo`(`id`,`display_device_name`,`landmark`,`client_ad_schedule_id`,`published_thumb_cdn_url`,`published_cdn_url`,`status`,`ad_duration`,`display_file_name`,`local_file_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)";
      }

      // The id is a primitive here, so it is always bound as a number; the SQL handles the 0 case
      // through nullif.
      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceAndAdDetailsVO value) {
        stmt.bindLong(1, value.getId());
        if (value.getDisplayDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayDeviceName());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLandmark());
        }
        if (value.getClientAdScheduleId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getClientAdScheduleId());
        }
        if (value.getPublishedThumbCdnUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishedThumbCdnUrl());
        }
        if (value.getPublishedCdnUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPublishedCdnUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        // adDuration is a primitive and is bound directly with no null branch, so the column
        // always receives whatever number the entity holds.
        stmt.bindLong(8, value.getAdDuration());
        if (value.getDisplayFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayFileName());
        }
        if (value.getLocalFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalFileName());
        }
      }
    };
    // Builds the play record inserter used by insertAdPlayDetails.
    this.__insertionAdapterOfAdPlayDetails = new EntityInsertionAdapter<AdPlayDetails>(__db) {
      @Override
      public String createQuery() {
        // Uses the same 0-to-NULL key rule as the device details insert; the nine placeholders map
        // in order to the nine listed columns.
        return "INSERT OR IGNORE INTO `ad_play_details`(`id`,`client_ad_schedule_id`,`play_start_dt`,`play_end_dt`,`actual_day_play_count`,`planned_day_play_count`,`play_dt_without_time_in_millis`,`status`,`sync_status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Placeholder 1 is the id, which nullif may turn into NULL; 2 to 9 follow the column list.
      @Override
      public void bind(SupportSQLiteStatement stmt, AdPlayDetails value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientAdScheduleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getClientAdScheduleId());
        }
        final Long _tmp;
        // Play start and end pass through TimestampConverter to a Long, just like the schedule
        // dates.
        _tmp = TimestampConverter.fromTimestamp(value.getPlayStartDt());
        stmt.bindLong(3, _tmp);
        final Long _tmp_1;
        _tmp_1 = TimestampConverter.fromTimestamp(value.getPlayEndDt());
        stmt.bindLong(4, _tmp_1);
        // The two day counts and the day value are primitives and are bound without null checks.
        // loadAdPlayDetails and loadAdPlayDetailsListByDate match play_dt_without_time_in_millis
        // by exact equality, so the value stored here must be the same number those callers pass.
        stmt.bindLong(5, value.getActualDayPlayCount());
        stmt.bindLong(6, value.getPlannedDayPlayCount());
        stmt.bindLong(7, value.getPlayDtWithoutTimeInMillis());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getSyncStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSyncStatus());
        }
      }
    };
    // Builds the schedule deleter, which needs only the entity's id.
    this.__deletionAdapterOfClientAdSchedule = new EntityDeletionOrUpdateAdapter<ClientAdSchedule>(__db) {
      @Override
      public String createQuery() {
        // The WHERE clause uses only the id, so no other field of the passed entity affects which
        // row is removed.
        return "DELETE FROM `client_ad_schedule` WHERE `id` = ?";
      }

      // Binds only the id, which is the single placeholder.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClientAdSchedule value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Builds the schedule updater used by both updateClientAdSchedule overloads.
    this.__updateAdapterOfClientAdSchedule = new EntityDeletionOrUpdateAdapter<ClientAdSchedule>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 sets id and placeholder 27 selects the row; both are bound from getId, so
        // the row keeps its id. With OR ABORT, a constraint conflict stops the statement with an
        // exception, and the transaction around the call then rolls back.
        return "UPDATE OR ABORT `client_ad_schedule` SET `id` = ?,`fri` = ?,`mon` = ?,`sat` = ?,`sun` = ?,`thu` = ?,`tue` = ?,`wed` = ?,`ad_end_dt` = ?,`ad_start_dt` = ?,`created_dt` = ?,`modified_dt` = ?,`weekly_repeat_count` = ?,`device_id` = ?,`status` = ?,`sync_status` = ?,`ad_schedule_cost` = ?,`ad_play_count_per_hour` = ?,`ad_id` = ?,`client_id` = ?,`scheduled_by` = ?,`cost_per_sec` = ?,`actual_play_count` = ?,`ad_schedule_cost_used` = ?,`ad_schedule_cost_total` = ?,`ad_hr_duration` = ? WHERE `id` = ?";
      }

      // Placeholders 1 to 26 use the same bindings as the insert adapter; placeholder 27 repeats
      // the id for the WHERE clause.
      @Override
      public void bind(SupportSQLiteStatement stmt, ClientAdSchedule value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final int _tmp;
        _tmp = value.getFri() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getMon() ? 1 : 0;
        stmt.bindLong(3, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getSat() ? 1 : 0;
        stmt.bindLong(4, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.getSun() ? 1 : 0;
        stmt.bindLong(5, _tmp_3);
        final int _tmp_4;
        _tmp_4 = value.getThu() ? 1 : 0;
        stmt.bindLong(6, _tmp_4);
        final int _tmp_5;
        _tmp_5 = value.getTue() ? 1 : 0;
        stmt.bindLong(7, _tmp_5);
        final int _tmp_6;
        _tmp_6 = value.getWed() ? 1 : 0;
        stmt.bindLong(8, _tmp_6);
        final Long _tmp_7;
        _tmp_7 = TimestampConverter.fromTimestamp(value.getAdEndDt());
        stmt.bindLong(9, _tmp_7);
        final Long _tmp_8;
        _tmp_8 = TimestampConverter.fromTimestamp(value.getAdStartDt());
        stmt.bindLong(10, _tmp_8);
        final Long _tmp_9;
        _tmp_9 = TimestampConverter.fromTimestamp(value.getCreatedDt());
        stmt.bindLong(11, _tmp_9);
        final Long _tmp_10;
        _tmp_10 = TimestampConverter.fromTimestamp(value.getModifiedDt());
        stmt.bindLong(12, _tmp_10);
        if (value.getWeeklyRepeatCount() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getWeeklyRepeatCount());
        }
        if (value.getDeviceId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, value.getDeviceId());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getStatus());
        }
        if (value.getSyncStatus() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getSyncStatus());
        }
        if (value.getAdScheduleCost() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindLong(17, value.getAdScheduleCost());
        }
        if (value.getAdPlayCountPerHour() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getAdPlayCountPerHour());
        }
        if (value.getAdId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindLong(19, value.getAdId());
        }
        if (value.getClientId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getClientId());
        }
        if (value.getClientStaffId() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, value.getClientStaffId());
        }
        if (value.getCostPerSec() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getCostPerSec());
        }
        if (value.getActualPlayCount() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, value.getActualPlayCount());
        }
        if (value.getAdScheduleCostUsed() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getAdScheduleCostUsed());
        }
        if (value.getAdScheduleCostTotal() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getAdScheduleCostTotal());
        }
        if (value.getAdHrDuration() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindLong(26, value.getAdHrDuration());
        }
        // Binding the id a second time fills the WHERE placeholder. A null id makes the condition
        // id = NULL, which SQL never treats as true, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindLong(27, value.getId());
        }
      }
    };
    // Builds the device and ad details updater; in the shown methods no call goes through it.
    this.__updateAdapterOfDeviceAndAdDetailsVO = new EntityDeletionOrUpdateAdapter<DeviceAndAdDetailsVO>(__db) {
      @Override
      public String createQuery() {
        // There are eleven placeholders: ten SET values in column order, then the id for WHERE.
        return "UPDATE OR ABORT `device_and_ad_details_vo` SET `id` = ?,`display_device_name` = ?,`landmark` = ?,`client_ad_schedule_id` = ?,`published_thumb_cdn_url` = ?,`published_cdn_url` = ?,`status` = ?,`ad_duration` = ?,`display_file_name` = ?,`local_file_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceAndAdDetailsVO value) {
        stmt.bindLong(1, value.getId());
        if (value.getDisplayDeviceName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDisplayDeviceName());
        }
        if (value.getLandmark() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLandmark());
        }
        if (value.getClientAdScheduleId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getClientAdScheduleId());
        }
        if (value.getPublishedThumbCdnUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPublishedThumbCdnUrl());
        }
        if (value.getPublishedCdnUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPublishedCdnUrl());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getStatus());
        }
        stmt.bindLong(8, value.getAdDuration());
        if (value.getDisplayFileName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDisplayFileName());
        }
        if (value.getLocalFileName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLocalFileName());
        }
        // Placeholder 11 is the WHERE id; because placeholder 1 writes the same id, the matched
        // row keeps its key.
        stmt.bindLong(11, value.getId());
      }
    };
    // Builds the play record updater behind updateAdPlayDetails.
    this.__updateAdapterOfAdPlayDetails = new EntityDeletionOrUpdateAdapter<AdPlayDetails>(__db) {
      @Override
      public String createQuery() {
        // There are ten placeholders: nine SET values, then the id for WHERE.
        return "UPDATE OR ABORT `ad_play_details` SET `id` = ?,`client_ad_schedule_id` = ?,`play_start_dt` = ?,`play_end_dt` = ?,`actual_day_play_count` = ?,`planned_day_play_count` = ?,`play_dt_without_time_in_millis` = ?,`status` = ?,`sync_status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdPlayDetails value) {
        stmt.bindLong(1, value.getId());
        if (value.getClientAdScheduleId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getClientAdScheduleId());
        }
        final Long _tmp;
        _tmp = TimestampConverter.fromTimestamp(value.getPlayStartDt());
        stmt.bindLong(3, _tmp);
        final Long _tmp_1;
        _tmp_1 = TimestampConverter.fromTimestamp(value.getPlayEndDt());
        stmt.bindLong(4, _tmp_1);
        stmt.bindLong(5, value.getActualDayPlayCount());
        stmt.bindLong(6, value.getPlannedDayPlayCount());
        stmt.bindLong(7, value.getPlayDtWithoutTimeInMillis());
        if (value.getStatus() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStatus());
        }
        if (value.getSyncStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSyncStatus());
        }
        // Binds the WHERE id; an id with no matching row leaves the table unchanged and raises no
        // error.
        stmt.bindLong(10, value.getId());
      }
    };
    // The statement takes no arguments, so it can be reused without binding.
    this.__preparedStmtOfDeleteAllClientAdSchedule = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM client_ad_schedule";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAdPlayDetailsLog = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A NULL argument matches nothing here, because sync_status = NULL is never true.
        final String _query = "DELETE FROM ad_play_details WHERE sync_status = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAdPlayDetailsLogOldData = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery takes the limit lowest ids across the whole table without filtering on
        // sync_status; only those rows that also carry the given sync_status are deleted. Example:
        // with ids 1 to 10, a limit of 5 and only rows 2, 4 and 8 carrying the status, rows 2 and
        // 4 are deleted and row 8 stays. In SQLite a negative limit means no limit, so every
        // matching row goes.
        final String _query = "DELETE FROM ad_play_details WHERE sync_status = ? AND id IN (SELECT id FROM ad_play_details ORDER BY id asc LIMIT ?)";
        return _query;
      }
    };
  }

  // Inserts the given schedules in one transaction, and OR IGNORE skips any that conflict. If a
  // bind or execution throws, setTransactionSuccessful is never reached and endTransaction rolls
  // back every row of the call.
  @Override
  public void insertClientAdSchedule(final ClientAdSchedule... clientAdSchedules) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfClientAdSchedule.insert(clientAdSchedules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The list form of the same insert; an empty list opens and commits a transaction that writes
  // nothing.
  @Override
  public void insertClientAdSchedule(final List<ClientAdSchedule> clientAdSchedules) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfClientAdSchedule.insert(clientAdSchedules);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the device and ad detail rows in one transaction and skips conflicting ones; an error
  // thrown midway rolls back the whole list.
  @Override
  public void insertDaadVO(final List<DeviceAndAdDetailsVO> deviceAdDetails) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDeviceAndAdDetailsVO.insert(deviceAdDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts a single play record and returns the row id that SQLite reports. When OR IGNORE skips
  // the row, Android's insert call reports -1 instead of a new id. The value is computed inside
  // the try block, but the finally block runs endTransaction before the caller receives it.
  @Override
  public long insertAdPlayDetails(final AdPlayDetails adPlayDetails) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfAdPlayDetails.insertAndReturnId(adPlayDetails);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Updates one schedule row by id in a transaction. handle returns the count of changed rows, but
  // that count is discarded here, so the caller cannot tell whether any row matched.
  @Override
  public void updateClientAdSchedule(final ClientAdSchedule ccas) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClientAdSchedule.handle(ccas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Updates each listed schedule by its own id inside one transaction. An OR ABORT failure on any
  // element therefore rolls back the updates already made for earlier elements.
  @Override
  public void updateClientAdSchedule(final List<ClientAdSchedule> clientAdScheduleList) {
    __db.beginTransaction();
    try {
      __updateAdapterOfClientAdSchedule.handleMultiple(clientAdScheduleList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the play row with the entity's id in a transaction; an id obtained from
  // insertAdPlayDetails identifies that row.
  @Override
  public void updateAdPlayDetails(final AdPlayDetails adPlayDetails) {
    __db.beginTransaction();
    try {
      __updateAdapterOfAdPlayDetails.handle(adPlayDetails);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes rows that have the given sync status from within the window of the limit lowest ids,
  // as the SQL in the constructor shows. With a null status nothing is deleted.
  @Override
  public void deleteAdPlayDetailsLogOldData(final String status, final int limit) {
    // The shared statement is acquired before the transaction and released only after
    // endTransaction, so the compiled statement is not handed to another caller while this delete
    // is still running.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAdPlayDetailsLogOldData.acquire();
    __db.beginTransaction();
    try {
      // Argument 1 is the sync status to match, and argument 2 is the LIMIT of the subquery's id
      // window.
      int _argIndex = 1;
      if (status == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, status);
      }
      _argIndex = 2;
      _stmt.bindLong(_argIndex, limit);
      // The count of deleted rows returned here is not passed back to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAdPlayDetailsLogOldData.release(_stmt);
    }
  }

  // Returns every schedule of one client whose status is exactly 'Active'. Under SQLite's default
  // collation the comparison is case-sensitive, so 'active' would not match. When no row matches,
  // the result is an empty list, never null.
  @Override
  public List<ClientAdSchedule> loadActiveClientAdScheduleByClientId(final int clientId) {
    final String _sql = "SELECT * FROM client_ad_schedule WHERE client_id = ? " + " AND status = 'Active'";
    // Takes a pooled query object sized for one argument. It must be released, which the finally
    // block does after closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved once by name before the loop. getColumnIndexOrThrow throws
      // if the table lacks any of these columns, for example after a schema change that drops one.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfThu = _cursor.getColumnIndexOrThrow("thu");
      final int _cursorIndexOfTue = _cursor.getColumnIndexOrThrow("tue");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfAdEndDt = _cursor.getColumnIndexOrThrow("ad_end_dt");
      final int _cursorIndexOfAdStartDt = _cursor.getColumnIndexOrThrow("ad_start_dt");
      final int _cursorIndexOfCreatedDt = _cursor.getColumnIndexOrThrow("created_dt");
      final int _cursorIndexOfModifiedDt = _cursor.getColumnIndexOrThrow("modified_dt");
      final int _cursorIndexOfWeeklyRepeatCount = _cursor.getColumnIndexOrThrow("weekly_repeat_count");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final int _cursorIndexOfAdScheduleCost = _cursor.getColumnIndexOrThrow("ad_schedule_cost");
      final int _cursorIndexOfAdPlayCountPerHour = _cursor.getColumnIndexOrThrow("ad_play_count_per_hour");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
      final int _cursorIndexOfClientStaffId = _cursor.getColumnIndexOrThrow("scheduled_by");
      final int _cursorIndexOfCostPerSec = _cursor.getColumnIndexOrThrow("cost_per_sec");
      final int _cursorIndexOfActualPlayCount = _cursor.getColumnIndexOrThrow("actual_play_count");
      final int _cursorIndexOfAdScheduleCostUsed = _cursor.getColumnIndexOrThrow("ad_schedule_cost_used");
      final int _cursorIndexOfAdScheduleCostTotal = _cursor.getColumnIndexOrThrow("ad_schedule_cost_total");
      final int _cursorIndexOfAdHrDuration = _cursor.getColumnIndexOrThrow("ad_hr_duration");
      // getCount only pre-sizes the list; rows are still added one by one as the cursor advances.
      final List<ClientAdSchedule> _result = new ArrayList<ClientAdSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientAdSchedule _item;
        _item = new ClientAdSchedule();
        final Long _tmpId;
        // Nullable columns are checked with isNull first, because getLong on a NULL cell returns 0
        // and would turn a missing id into a real-looking value.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final boolean _tmpFri;
        // Day flags have no null check: a NULL cell reads as 0 and becomes false, and any nonzero
        // value, not just 1, becomes true.
        _tmpFri = _cursor.getInt(_cursorIndexOfFri) != 0;
        _item.setFri(_tmpFri);
        final boolean _tmpMon;
        _tmpMon = _cursor.getInt(_cursorIndexOfMon) != 0;
        _item.setMon(_tmpMon);
        final boolean _tmpSat;
        _tmpSat = _cursor.getInt(_cursorIndexOfSat) != 0;
        _item.setSat(_tmpSat);
        final boolean _tmpSun;
        _tmpSun = _cursor.getInt(_cursorIndexOfSun) != 0;
        _item.setSun(_tmpSun);
        final boolean _tmpThu;
        _tmpThu = _cursor.getInt(_cursorIndexOfThu) != 0;
        _item.setThu(_tmpThu);
        final boolean _tmpTue;
        _tmpTue = _cursor.getInt(_cursorIndexOfTue) != 0;
        _item.setTue(_tmpTue);
        final boolean _tmpWed;
        _tmpWed = _cursor.getInt(_cursorIndexOfWed) != 0;
        _item.setWed(_tmpWed);
        // Date columns are read with getLong and no null check, so a NULL date reaches the
        // converter as 0.
        _item.setAdEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdEndDt)));
        _item.setAdStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdStartDt)));
        _item.setCreatedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedDt)));
        _item.setModifiedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfModifiedDt)));
        final Short _tmpWeeklyRepeatCount;
        if (_cursor.isNull(_cursorIndexOfWeeklyRepeatCount)) {
          _tmpWeeklyRepeatCount = null;
        } else {
          // getShort narrows the stored value to 16 bits, so a stored 40000 would read back as
          // -25536. The same narrowing applies to the other Short fields, and getInt narrows
          // Integer fields to 32 bits.
          _tmpWeeklyRepeatCount = _cursor.getShort(_cursorIndexOfWeeklyRepeatCount);
        }
        _item.setWeeklyRepeatCount(_tmpWeeklyRepeatCount);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpStatus;
        // Strings need no isNull check, because getString returns null for a NULL cell.
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        final Integer _tmpAdScheduleCost;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCost)) {
          _tmpAdScheduleCost = null;
        } else {
          _tmpAdScheduleCost = _cursor.getInt(_cursorIndexOfAdScheduleCost);
        }
        _item.setAdScheduleCost(_tmpAdScheduleCost);
        final Short _tmpAdPlayCountPerHour;
        if (_cursor.isNull(_cursorIndexOfAdPlayCountPerHour)) {
          _tmpAdPlayCountPerHour = null;
        } else {
          _tmpAdPlayCountPerHour = _cursor.getShort(_cursorIndexOfAdPlayCountPerHour);
        }
        _item.setAdPlayCountPerHour(_tmpAdPlayCountPerHour);
        final Long _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getLong(_cursorIndexOfAdId);
        }
        _item.setAdId(_tmpAdId);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Long _tmpClientStaffId;
        if (_cursor.isNull(_cursorIndexOfClientStaffId)) {
          _tmpClientStaffId = null;
        } else {
          _tmpClientStaffId = _cursor.getLong(_cursorIndexOfClientStaffId);
        }
        _item.setClientStaffId(_tmpClientStaffId);
        final Integer _tmpCostPerSec;
        if (_cursor.isNull(_cursorIndexOfCostPerSec)) {
          _tmpCostPerSec = null;
        } else {
          _tmpCostPerSec = _cursor.getInt(_cursorIndexOfCostPerSec);
        }
        _item.setCostPerSec(_tmpCostPerSec);
        final Integer _tmpActualPlayCount;
        if (_cursor.isNull(_cursorIndexOfActualPlayCount)) {
          _tmpActualPlayCount = null;
        } else {
          _tmpActualPlayCount = _cursor.getInt(_cursorIndexOfActualPlayCount);
        }
        _item.setActualPlayCount(_tmpActualPlayCount);
        final Integer _tmpAdScheduleCostUsed;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostUsed)) {
          _tmpAdScheduleCostUsed = null;
        } else {
          _tmpAdScheduleCostUsed = _cursor.getInt(_cursorIndexOfAdScheduleCostUsed);
        }
        _item.setAdScheduleCostUsed(_tmpAdScheduleCostUsed);
        final Integer _tmpAdScheduleCostTotal;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostTotal)) {
          _tmpAdScheduleCostTotal = null;
        } else {
          _tmpAdScheduleCostTotal = _cursor.getInt(_cursorIndexOfAdScheduleCostTotal);
        }
        _item.setAdScheduleCostTotal(_tmpAdScheduleCostTotal);
        final Short _tmpAdHrDuration;
        if (_cursor.isNull(_cursorIndexOfAdHrDuration)) {
          _tmpAdHrDuration = null;
        } else {
          _tmpAdHrDuration = _cursor.getShort(_cursorIndexOfAdHrDuration);
        }
        _item.setAdHrDuration(_tmpAdHrDuration);
        _result.add(_item);
      }
      // The query has no ORDER BY, so the list holds rows in whatever order SQLite scanned them.
      return _result;
    } finally {
      // The cursor is closed before the query is released, which frees the result rows before the
      // pooled query object can be reused.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns schedules whose sync_status equals the argument. Passing null binds NULL, and
  // sync_status = NULL is never true, so a null argument yields an empty list rather than the rows
  // that have no sync status.
  @Override
  public List<ClientAdSchedule> loadCasBySyncStatus(final String syncCompletionStatus) {
    final String _sql = "SELECT * FROM client_ad_schedule WHERE sync_status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (syncCompletionStatus == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, syncCompletionStatus);
    }
    // The mapping below matches loadActiveClientAdScheduleByClientId field for field, including
    // the scheduled_by column feeding clientStaffId and the reads of day flags and dates without
    // null checks.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfThu = _cursor.getColumnIndexOrThrow("thu");
      final int _cursorIndexOfTue = _cursor.getColumnIndexOrThrow("tue");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfAdEndDt = _cursor.getColumnIndexOrThrow("ad_end_dt");
      final int _cursorIndexOfAdStartDt = _cursor.getColumnIndexOrThrow("ad_start_dt");
      final int _cursorIndexOfCreatedDt = _cursor.getColumnIndexOrThrow("created_dt");
      final int _cursorIndexOfModifiedDt = _cursor.getColumnIndexOrThrow("modified_dt");
      final int _cursorIndexOfWeeklyRepeatCount = _cursor.getColumnIndexOrThrow("weekly_repeat_count");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final int _cursorIndexOfAdScheduleCost = _cursor.getColumnIndexOrThrow("ad_schedule_cost");
      final int _cursorIndexOfAdPlayCountPerHour = _cursor.getColumnIndexOrThrow("ad_play_count_per_hour");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
      final int _cursorIndexOfClientStaffId = _cursor.getColumnIndexOrThrow("scheduled_by");
      final int _cursorIndexOfCostPerSec = _cursor.getColumnIndexOrThrow("cost_per_sec");
      final int _cursorIndexOfActualPlayCount = _cursor.getColumnIndexOrThrow("actual_play_count");
      final int _cursorIndexOfAdScheduleCostUsed = _cursor.getColumnIndexOrThrow("ad_schedule_cost_used");
      final int _cursorIndexOfAdScheduleCostTotal = _cursor.getColumnIndexOrThrow("ad_schedule_cost_total");
      final int _cursorIndexOfAdHrDuration = _cursor.getColumnIndexOrThrow("ad_hr_duration");
      final List<ClientAdSchedule> _result = new ArrayList<ClientAdSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientAdSchedule _item;
        _item = new ClientAdSchedule();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final boolean _tmpFri;
        _tmpFri = _cursor.getInt(_cursorIndexOfFri) != 0;
        _item.setFri(_tmpFri);
        final boolean _tmpMon;
        _tmpMon = _cursor.getInt(_cursorIndexOfMon) != 0;
        _item.setMon(_tmpMon);
        final boolean _tmpSat;
        _tmpSat = _cursor.getInt(_cursorIndexOfSat) != 0;
        _item.setSat(_tmpSat);
        final boolean _tmpSun;
        _tmpSun = _cursor.getInt(_cursorIndexOfSun) != 0;
        _item.setSun(_tmpSun);
        final boolean _tmpThu;
        _tmpThu = _cursor.getInt(_cursorIndexOfThu) != 0;
        _item.setThu(_tmpThu);
        final boolean _tmpTue;
        _tmpTue = _cursor.getInt(_cursorIndexOfTue) != 0;
        _item.setTue(_tmpTue);
        final boolean _tmpWed;
        _tmpWed = _cursor.getInt(_cursorIndexOfWed) != 0;
        _item.setWed(_tmpWed);
        _item.setAdEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdEndDt)));
        _item.setAdStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdStartDt)));
        _item.setCreatedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedDt)));
        _item.setModifiedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfModifiedDt)));
        final Short _tmpWeeklyRepeatCount;
        if (_cursor.isNull(_cursorIndexOfWeeklyRepeatCount)) {
          _tmpWeeklyRepeatCount = null;
        } else {
          _tmpWeeklyRepeatCount = _cursor.getShort(_cursorIndexOfWeeklyRepeatCount);
        }
        _item.setWeeklyRepeatCount(_tmpWeeklyRepeatCount);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        final Integer _tmpAdScheduleCost;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCost)) {
          _tmpAdScheduleCost = null;
        } else {
          _tmpAdScheduleCost = _cursor.getInt(_cursorIndexOfAdScheduleCost);
        }
        _item.setAdScheduleCost(_tmpAdScheduleCost);
        final Short _tmpAdPlayCountPerHour;
        if (_cursor.isNull(_cursorIndexOfAdPlayCountPerHour)) {
          _tmpAdPlayCountPerHour = null;
        } else {
          _tmpAdPlayCountPerHour = _cursor.getShort(_cursorIndexOfAdPlayCountPerHour);
        }
        _item.setAdPlayCountPerHour(_tmpAdPlayCountPerHour);
        final Long _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getLong(_cursorIndexOfAdId);
        }
        _item.setAdId(_tmpAdId);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Long _tmpClientStaffId;
        if (_cursor.isNull(_cursorIndexOfClientStaffId)) {
          _tmpClientStaffId = null;
        } else {
          _tmpClientStaffId = _cursor.getLong(_cursorIndexOfClientStaffId);
        }
        _item.setClientStaffId(_tmpClientStaffId);
        final Integer _tmpCostPerSec;
        if (_cursor.isNull(_cursorIndexOfCostPerSec)) {
          _tmpCostPerSec = null;
        } else {
          _tmpCostPerSec = _cursor.getInt(_cursorIndexOfCostPerSec);
        }
        _item.setCostPerSec(_tmpCostPerSec);
        final Integer _tmpActualPlayCount;
        if (_cursor.isNull(_cursorIndexOfActualPlayCount)) {
          _tmpActualPlayCount = null;
        } else {
          _tmpActualPlayCount = _cursor.getInt(_cursorIndexOfActualPlayCount);
        }
        _item.setActualPlayCount(_tmpActualPlayCount);
        final Integer _tmpAdScheduleCostUsed;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostUsed)) {
          _tmpAdScheduleCostUsed = null;
        } else {
          _tmpAdScheduleCostUsed = _cursor.getInt(_cursorIndexOfAdScheduleCostUsed);
        }
        _item.setAdScheduleCostUsed(_tmpAdScheduleCostUsed);
        final Integer _tmpAdScheduleCostTotal;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostTotal)) {
          _tmpAdScheduleCostTotal = null;
        } else {
          _tmpAdScheduleCostTotal = _cursor.getInt(_cursorIndexOfAdScheduleCostTotal);
        }
        _item.setAdScheduleCostTotal(_tmpAdScheduleCostTotal);
        final Short _tmpAdHrDuration;
        if (_cursor.isNull(_cursorIndexOfAdHrDuration)) {
          _tmpAdHrDuration = null;
        } else {
          _tmpAdHrDuration = _cursor.getShort(_cursorIndexOfAdHrDuration);
        }
        _item.setAdHrDuration(_tmpAdHrDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns active schedules whose start is at or before the given timestamp. Example: with starts
  // of 100, 500 and 900 and an argument of 500, the first two are returned. The query ignores
  // ad_end_dt, so a schedule past its end stays in this result until its status changes, for
  // instance through updatePassedScheduleCasStatus.
  @Override
  public List<ClientAdSchedule> loadActiveClientAdScheduleForGivenTimestamp(
      final long currentTimeStamp) {
    final String _sql = "SELECT * FROM client_ad_schedule WHERE ad_start_dt <= ? AND status = 'Active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The argument is compared with values stored through TimestampConverter, so it must be in the
    // unit that converter produces.
    _statement.bindLong(_argIndex, currentTimeStamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFri = _cursor.getColumnIndexOrThrow("fri");
      final int _cursorIndexOfMon = _cursor.getColumnIndexOrThrow("mon");
      final int _cursorIndexOfSat = _cursor.getColumnIndexOrThrow("sat");
      final int _cursorIndexOfSun = _cursor.getColumnIndexOrThrow("sun");
      final int _cursorIndexOfThu = _cursor.getColumnIndexOrThrow("thu");
      final int _cursorIndexOfTue = _cursor.getColumnIndexOrThrow("tue");
      final int _cursorIndexOfWed = _cursor.getColumnIndexOrThrow("wed");
      final int _cursorIndexOfAdEndDt = _cursor.getColumnIndexOrThrow("ad_end_dt");
      final int _cursorIndexOfAdStartDt = _cursor.getColumnIndexOrThrow("ad_start_dt");
      final int _cursorIndexOfCreatedDt = _cursor.getColumnIndexOrThrow("created_dt");
      final int _cursorIndexOfModifiedDt = _cursor.getColumnIndexOrThrow("modified_dt");
      final int _cursorIndexOfWeeklyRepeatCount = _cursor.getColumnIndexOrThrow("weekly_repeat_count");
      final int _cursorIndexOfDeviceId = _cursor.getColumnIndexOrThrow("device_id");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final int _cursorIndexOfAdScheduleCost = _cursor.getColumnIndexOrThrow("ad_schedule_cost");
      final int _cursorIndexOfAdPlayCountPerHour = _cursor.getColumnIndexOrThrow("ad_play_count_per_hour");
      final int _cursorIndexOfAdId = _cursor.getColumnIndexOrThrow("ad_id");
      final int _cursorIndexOfClientId = _cursor.getColumnIndexOrThrow("client_id");
      final int _cursorIndexOfClientStaffId = _cursor.getColumnIndexOrThrow("scheduled_by");
      final int _cursorIndexOfCostPerSec = _cursor.getColumnIndexOrThrow("cost_per_sec");
      final int _cursorIndexOfActualPlayCount = _cursor.getColumnIndexOrThrow("actual_play_count");
      final int _cursorIndexOfAdScheduleCostUsed = _cursor.getColumnIndexOrThrow("ad_schedule_cost_used");
      final int _cursorIndexOfAdScheduleCostTotal = _cursor.getColumnIndexOrThrow("ad_schedule_cost_total");
      final int _cursorIndexOfAdHrDuration = _cursor.getColumnIndexOrThrow("ad_hr_duration");
      final List<ClientAdSchedule> _result = new ArrayList<ClientAdSchedule>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClientAdSchedule _item;
        _item = new ClientAdSchedule();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final boolean _tmpFri;
        _tmpFri = _cursor.getInt(_cursorIndexOfFri) != 0;
        _item.setFri(_tmpFri);
        final boolean _tmpMon;
        _tmpMon = _cursor.getInt(_cursorIndexOfMon) != 0;
        _item.setMon(_tmpMon);
        final boolean _tmpSat;
        _tmpSat = _cursor.getInt(_cursorIndexOfSat) != 0;
        _item.setSat(_tmpSat);
        final boolean _tmpSun;
        _tmpSun = _cursor.getInt(_cursorIndexOfSun) != 0;
        _item.setSun(_tmpSun);
        final boolean _tmpThu;
        _tmpThu = _cursor.getInt(_cursorIndexOfThu) != 0;
        _item.setThu(_tmpThu);
        final boolean _tmpTue;
        _tmpTue = _cursor.getInt(_cursorIndexOfTue) != 0;
        _item.setTue(_tmpTue);
        final boolean _tmpWed;
        _tmpWed = _cursor.getInt(_cursorIndexOfWed) != 0;
        _item.setWed(_tmpWed);
        _item.setAdEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdEndDt)));
        _item.setAdStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfAdStartDt)));
        _item.setCreatedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfCreatedDt)));
        _item.setModifiedDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfModifiedDt)));
        final Short _tmpWeeklyRepeatCount;
        if (_cursor.isNull(_cursorIndexOfWeeklyRepeatCount)) {
          _tmpWeeklyRepeatCount = null;
        } else {
          _tmpWeeklyRepeatCount = _cursor.getShort(_cursorIndexOfWeeklyRepeatCount);
        }
        _item.setWeeklyRepeatCount(_tmpWeeklyRepeatCount);
        final Integer _tmpDeviceId;
        if (_cursor.isNull(_cursorIndexOfDeviceId)) {
          _tmpDeviceId = null;
        } else {
          _tmpDeviceId = _cursor.getInt(_cursorIndexOfDeviceId);
        }
        _item.setDeviceId(_tmpDeviceId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        final Integer _tmpAdScheduleCost;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCost)) {
          _tmpAdScheduleCost = null;
        } else {
          _tmpAdScheduleCost = _cursor.getInt(_cursorIndexOfAdScheduleCost);
        }
        _item.setAdScheduleCost(_tmpAdScheduleCost);
        final Short _tmpAdPlayCountPerHour;
        if (_cursor.isNull(_cursorIndexOfAdPlayCountPerHour)) {
          _tmpAdPlayCountPerHour = null;
        } else {
          _tmpAdPlayCountPerHour = _cursor.getShort(_cursorIndexOfAdPlayCountPerHour);
        }
        _item.setAdPlayCountPerHour(_tmpAdPlayCountPerHour);
        final Long _tmpAdId;
        if (_cursor.isNull(_cursorIndexOfAdId)) {
          _tmpAdId = null;
        } else {
          _tmpAdId = _cursor.getLong(_cursorIndexOfAdId);
        }
        _item.setAdId(_tmpAdId);
        final Integer _tmpClientId;
        if (_cursor.isNull(_cursorIndexOfClientId)) {
          _tmpClientId = null;
        } else {
          _tmpClientId = _cursor.getInt(_cursorIndexOfClientId);
        }
        _item.setClientId(_tmpClientId);
        final Long _tmpClientStaffId;
        if (_cursor.isNull(_cursorIndexOfClientStaffId)) {
          _tmpClientStaffId = null;
        } else {
          _tmpClientStaffId = _cursor.getLong(_cursorIndexOfClientStaffId);
        }
        _item.setClientStaffId(_tmpClientStaffId);
        final Integer _tmpCostPerSec;
        if (_cursor.isNull(_cursorIndexOfCostPerSec)) {
          _tmpCostPerSec = null;
        } else {
          _tmpCostPerSec = _cursor.getInt(_cursorIndexOfCostPerSec);
        }
        _item.setCostPerSec(_tmpCostPerSec);
        final Integer _tmpActualPlayCount;
        if (_cursor.isNull(_cursorIndexOfActualPlayCount)) {
          _tmpActualPlayCount = null;
        } else {
          _tmpActualPlayCount = _cursor.getInt(_cursorIndexOfActualPlayCount);
        }
        _item.setActualPlayCount(_tmpActualPlayCount);
        final Integer _tmpAdScheduleCostUsed;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostUsed)) {
          _tmpAdScheduleCostUsed = null;
        } else {
          _tmpAdScheduleCostUsed = _cursor.getInt(_cursorIndexOfAdScheduleCostUsed);
        }
        _item.setAdScheduleCostUsed(_tmpAdScheduleCostUsed);
        final Integer _tmpAdScheduleCostTotal;
        if (_cursor.isNull(_cursorIndexOfAdScheduleCostTotal)) {
          _tmpAdScheduleCostTotal = null;
        } else {
          _tmpAdScheduleCostTotal = _cursor.getInt(_cursorIndexOfAdScheduleCostTotal);
        }
        _item.setAdScheduleCostTotal(_tmpAdScheduleCostTotal);
        final Short _tmpAdHrDuration;
        if (_cursor.isNull(_cursorIndexOfAdHrDuration)) {
          _tmpAdHrDuration = null;
        } else {
          _tmpAdHrDuration = _cursor.getShort(_cursorIndexOfAdHrDuration);
        }
        _item.setAdHrDuration(_tmpAdHrDuration);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the ids of active schedules whose end timestamp is at or before the given time,
  // leaving out rows whose ad_end_dt is 0. Example: with a time of 1000 and active rows ending at
  // 500, 0 and 2000, only the id of the row ending at 500 is returned. The 0 row is excluded even
  // though 0 is below 1000. The list has the shape taken by updatePassedScheduleCasStatus and
  // updateApdStatusByCasId.
  @Override
  public List<Long> loadActiveCasPassedEndTime(final long currentTimeStamp) {
    final String _sql = "SELECT id FROM client_ad_schedule WHERE ad_end_dt <= ? AND ad_end_dt <> 0 "
        + " AND status = 'Active'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, currentTimeStamp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Long _item;
        // Only id is selected, so its value is read from column 0 rather than looked up by name.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getLong(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the device and ad details row linked to one schedule id, or null when none exists.
  // Only the first row is mapped; if the same schedule has several rows, the query has no ORDER BY
  // and SQLite decides which one comes first.
  @Override
  public DeviceAndAdDetailsVO loadDaadVOForSelectedClientAdSchedule(final long cccsId) {
    final String _sql = "SELECT * FROM device_and_ad_details_vo "
        + "WHERE client_ad_schedule_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // NULL never equals a number, so a detail row stored with a null client_ad_schedule_id can
    // never be found here.
    _statement.bindLong(_argIndex, cccsId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfDisplayDeviceName = _cursor.getColumnIndexOrThrow("display_device_name");
      final int _cursorIndexOfLandmark = _cursor.getColumnIndexOrThrow("landmark");
      final int _cursorIndexOfClientAdScheduleId = _cursor.getColumnIndexOrThrow("client_ad_schedule_id");
      final int _cursorIndexOfPublishedThumbCdnUrl = _cursor.getColumnIndexOrThrow("published_thumb_cdn_url");
      final int _cursorIndexOfPublishedCdnUrl = _cursor.getColumnIndexOrThrow("published_cdn_url");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfAdDuration = _cursor.getColumnIndexOrThrow("ad_duration");
      final int _cursorIndexOfDisplayFileName = _cursor.getColumnIndexOrThrow("display_file_name");
      final int _cursorIndexOfLocalFileName = _cursor.getColumnIndexOrThrow("local_file_name");
      final DeviceAndAdDetailsVO _result;
      // moveToFirst is false on an empty result, which leads to the null branch below.
      if(_cursor.moveToFirst()) {
        _result = new DeviceAndAdDetailsVO();
        final long _tmpId;
        // id and adDuration are primitives and are read without null checks, so a NULL in either
        // arrives as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpDisplayDeviceName;
        _tmpDisplayDeviceName = _cursor.getString(_cursorIndexOfDisplayDeviceName);
        _result.setDisplayDeviceName(_tmpDisplayDeviceName);
        final String _tmpLandmark;
        _tmpLandmark = _cursor.getString(_cursorIndexOfLandmark);
        _result.setLandmark(_tmpLandmark);
        final Long _tmpClientAdScheduleId;
        if (_cursor.isNull(_cursorIndexOfClientAdScheduleId)) {
          _tmpClientAdScheduleId = null;
        } else {
          _tmpClientAdScheduleId = _cursor.getLong(_cursorIndexOfClientAdScheduleId);
        }
        _result.setClientAdScheduleId(_tmpClientAdScheduleId);
        final String _tmpPublishedThumbCdnUrl;
        _tmpPublishedThumbCdnUrl = _cursor.getString(_cursorIndexOfPublishedThumbCdnUrl);
        _result.setPublishedThumbCdnUrl(_tmpPublishedThumbCdnUrl);
        final String _tmpPublishedCdnUrl;
        _tmpPublishedCdnUrl = _cursor.getString(_cursorIndexOfPublishedCdnUrl);
        _result.setPublishedCdnUrl(_tmpPublishedCdnUrl);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpAdDuration;
        _tmpAdDuration = _cursor.getInt(_cursorIndexOfAdDuration);
        _result.setAdDuration(_tmpAdDuration);
        final String _tmpDisplayFileName;
        _tmpDisplayFileName = _cursor.getString(_cursorIndexOfDisplayFileName);
        _result.setDisplayFileName(_tmpDisplayFileName);
        final String _tmpLocalFileName;
        _tmpLocalFileName = _cursor.getString(_cursorIndexOfLocalFileName);
        _result.setLocalFileName(_tmpLocalFileName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the play records for one schedule on one day. The day is matched by exact equality on
  // play_dt_without_time_in_millis, so a day value that differs at all from the stored number
  // finds nothing.
  @Override
  public List<AdPlayDetails> loadAdPlayDetails(final long clientAdScheduleId,
      final long adPlayDtInMs) {
    final String _sql = "SELECT * FROM ad_play_details WHERE client_ad_schedule_id = ? AND play_dt_without_time_in_millis = ?";
    // Takes two arguments, bound as the schedule id first and then the day value, in the
    // placeholder order of the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clientAdScheduleId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, adPlayDtInMs);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientAdScheduleId = _cursor.getColumnIndexOrThrow("client_ad_schedule_id");
      final int _cursorIndexOfPlayStartDt = _cursor.getColumnIndexOrThrow("play_start_dt");
      final int _cursorIndexOfPlayEndDt = _cursor.getColumnIndexOrThrow("play_end_dt");
      final int _cursorIndexOfActualDayPlayCount = _cursor.getColumnIndexOrThrow("actual_day_play_count");
      final int _cursorIndexOfPlannedDayPlayCount = _cursor.getColumnIndexOrThrow("planned_day_play_count");
      final int _cursorIndexOfPlayDtWithoutTimeInMillis = _cursor.getColumnIndexOrThrow("play_dt_without_time_in_millis");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final List<AdPlayDetails> _result = new ArrayList<AdPlayDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdPlayDetails _item;
        _item = new AdPlayDetails();
        final long _tmpId;
        // id is a primitive and is read without a null check; the two dates are read like the
        // schedule dates, so a NULL arrives as 0.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpClientAdScheduleId;
        if (_cursor.isNull(_cursorIndexOfClientAdScheduleId)) {
          _tmpClientAdScheduleId = null;
        } else {
          _tmpClientAdScheduleId = _cursor.getLong(_cursorIndexOfClientAdScheduleId);
        }
        _item.setClientAdScheduleId(_tmpClientAdScheduleId);
        _item.setPlayStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayStartDt)));
        _item.setPlayEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayEndDt)));
        final int _tmpActualDayPlayCount;
        _tmpActualDayPlayCount = _cursor.getInt(_cursorIndexOfActualDayPlayCount);
        _item.setActualDayPlayCount(_tmpActualDayPlayCount);
        final int _tmpPlannedDayPlayCount;
        _tmpPlannedDayPlayCount = _cursor.getInt(_cursorIndexOfPlannedDayPlayCount);
        _item.setPlannedDayPlayCount(_tmpPlannedDayPlayCount);
        final long _tmpPlayDtWithoutTimeInMillis;
        _tmpPlayDtWithoutTimeInMillis = _cursor.getLong(_cursorIndexOfPlayDtWithoutTimeInMillis);
        _item.setPlayDtWithoutTimeInMillis(_tmpPlayDtWithoutTimeInMillis);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns play records of one day for any of the given schedule ids. The SQL is built on each
  // call with one placeholder per id. For ids [7, 9] it reads ... = ? AND client_ad_schedule_id IN
  // (?,?); the day binds to 1, and 7 and 9 bind to 2 and 3, so the query takes 1 + 2 = 3
  // arguments.
  @Override
  public List<AdPlayDetails> loadAdPlayDetailsListByDate(final List<Long> clientAdScheduleIdList,
      final long adPlayDtInMs) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ad_play_details WHERE play_dt_without_time_in_millis = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND client_ad_schedule_id IN (");
    // An empty list yields IN (), which SQLite accepts and treats as never true, so the result is
    // empty. A list longer than SQLite's host parameter limit makes the query fail when it runs.
    final int _inputSize = clientAdScheduleIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, adPlayDtInMs);
    _argIndex = 2;
    for (Long _item : clientAdScheduleIdList) {
      // A null id binds NULL, which an IN comparison never matches, so it adds no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientAdScheduleId = _cursor.getColumnIndexOrThrow("client_ad_schedule_id");
      final int _cursorIndexOfPlayStartDt = _cursor.getColumnIndexOrThrow("play_start_dt");
      final int _cursorIndexOfPlayEndDt = _cursor.getColumnIndexOrThrow("play_end_dt");
      final int _cursorIndexOfActualDayPlayCount = _cursor.getColumnIndexOrThrow("actual_day_play_count");
      final int _cursorIndexOfPlannedDayPlayCount = _cursor.getColumnIndexOrThrow("planned_day_play_count");
      final int _cursorIndexOfPlayDtWithoutTimeInMillis = _cursor.getColumnIndexOrThrow("play_dt_without_time_in_millis");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final List<AdPlayDetails> _result = new ArrayList<AdPlayDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdPlayDetails _item_1;
        _item_1 = new AdPlayDetails();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final Long _tmpClientAdScheduleId;
        if (_cursor.isNull(_cursorIndexOfClientAdScheduleId)) {
          _tmpClientAdScheduleId = null;
        } else {
          _tmpClientAdScheduleId = _cursor.getLong(_cursorIndexOfClientAdScheduleId);
        }
        _item_1.setClientAdScheduleId(_tmpClientAdScheduleId);
        _item_1.setPlayStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayStartDt)));
        _item_1.setPlayEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayEndDt)));
        final int _tmpActualDayPlayCount;
        _tmpActualDayPlayCount = _cursor.getInt(_cursorIndexOfActualDayPlayCount);
        _item_1.setActualDayPlayCount(_tmpActualDayPlayCount);
        final int _tmpPlannedDayPlayCount;
        _tmpPlannedDayPlayCount = _cursor.getInt(_cursorIndexOfPlannedDayPlayCount);
        _item_1.setPlannedDayPlayCount(_tmpPlannedDayPlayCount);
        final long _tmpPlayDtWithoutTimeInMillis;
        _tmpPlayDtWithoutTimeInMillis = _cursor.getLong(_cursorIndexOfPlayDtWithoutTimeInMillis);
        _item_1.setPlayDtWithoutTimeInMillis(_tmpPlayDtWithoutTimeInMillis);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item_1.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item_1.setSyncStatus(_tmpSyncStatus);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns up to noOfRecords play rows whose status equals either given value and whose
  // sync_status is still NULL, that is, rows that updateStatusAdPlayDetailsLog has not yet
  // stamped. The query has no ORDER BY, so SQLite decides which rows fill the limit, and a
  // negative limit means no limit. A null status argument matches nothing on its side of the OR.
  @Override
  public List<AdPlayDetails> loadToBeSyncedAdPlayDetailsList(final String apdStatusPlayed,
      final String apdStatusPause, final int noOfRecords) {
    final String _sql = "SELECT * FROM ad_play_details WHERE (status = ? OR status = ?) AND sync_status IS NULL LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (apdStatusPlayed == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apdStatusPlayed);
    }
    _argIndex = 2;
    if (apdStatusPause == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, apdStatusPause);
    }
    _argIndex = 3;
    // noOfRecords is bound last because LIMIT ? is the third placeholder.
    _statement.bindLong(_argIndex, noOfRecords);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfClientAdScheduleId = _cursor.getColumnIndexOrThrow("client_ad_schedule_id");
      final int _cursorIndexOfPlayStartDt = _cursor.getColumnIndexOrThrow("play_start_dt");
      final int _cursorIndexOfPlayEndDt = _cursor.getColumnIndexOrThrow("play_end_dt");
      final int _cursorIndexOfActualDayPlayCount = _cursor.getColumnIndexOrThrow("actual_day_play_count");
      final int _cursorIndexOfPlannedDayPlayCount = _cursor.getColumnIndexOrThrow("planned_day_play_count");
      final int _cursorIndexOfPlayDtWithoutTimeInMillis = _cursor.getColumnIndexOrThrow("play_dt_without_time_in_millis");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfSyncStatus = _cursor.getColumnIndexOrThrow("sync_status");
      final List<AdPlayDetails> _result = new ArrayList<AdPlayDetails>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdPlayDetails _item;
        _item = new AdPlayDetails();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final Long _tmpClientAdScheduleId;
        if (_cursor.isNull(_cursorIndexOfClientAdScheduleId)) {
          _tmpClientAdScheduleId = null;
        } else {
          _tmpClientAdScheduleId = _cursor.getLong(_cursorIndexOfClientAdScheduleId);
        }
        _item.setClientAdScheduleId(_tmpClientAdScheduleId);
        _item.setPlayStartDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayStartDt)));
        _item.setPlayEndDt(TimestampConverter.fromTimestamp(_cursor.getLong(_cursorIndexOfPlayEndDt)));
        final int _tmpActualDayPlayCount;
        _tmpActualDayPlayCount = _cursor.getInt(_cursorIndexOfActualDayPlayCount);
        _item.setActualDayPlayCount(_tmpActualDayPlayCount);
        final int _tmpPlannedDayPlayCount;
        _tmpPlannedDayPlayCount = _cursor.getInt(_cursorIndexOfPlannedDayPlayCount);
        _item.setPlannedDayPlayCount(_tmpPlannedDayPlayCount);
        final long _tmpPlayDtWithoutTimeInMillis;
        _tmpPlayDtWithoutTimeInMillis = _cursor.getLong(_cursorIndexOfPlayDtWithoutTimeInMillis);
        _item.setPlayDtWithoutTimeInMillis(_tmpPlayDtWithoutTimeInMillis);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final String _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getString(_cursorIndexOfSyncStatus);
        _item.setSyncStatus(_tmpSyncStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Sets one status on every schedule whose id is in the list, using a single statement inside a
  // transaction. Example: status X with ids [3, 5] builds UPDATE client_ad_schedule SET status = ?
  // WHERE id IN (?,?) and binds X to 1, 3 to 2 and 5 to 3. Once a row's status is no longer
  // 'Active', it drops out of the active schedule loads.
  @Override
  public void updatePassedScheduleCasStatus(final String scheduleStatus,
      final List<Long> passedEndTimeClientAdsScheduleIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE client_ad_schedule SET status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = passedEndTimeClientAdsScheduleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The statement is compiled and bound before the transaction starts and only executes inside
    // it, so an error while binding leaves no transaction open.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (scheduleStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, scheduleStatus);
    }
    // Placeholder 1 holds the status, so ids start at index 2 and advance by one per element; a
    // null id binds NULL and matches nothing.
    _argIndex = 2;
    for (Long _item : passedEndTimeClientAdsScheduleIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets the status of every play record that belongs to any listed schedule id. It takes the same
  // shape of id list as updatePassedScheduleCasStatus but matches on client_ad_schedule_id instead
  // of id, so one schedule id can change many play rows.
  @Override
  public void updateApdStatusByCasId(final String status,
      final List<Long> passedEndTimeClientAdsScheduleIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ad_play_details SET status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE client_ad_schedule_id IN (");
    // An empty id list gives IN (), which matches no rows, so the update changes nothing.
    final int _inputSize = passedEndTimeClientAdsScheduleIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (status == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, status);
    }
    _argIndex = 2;
    for (Long _item : passedEndTimeClientAdsScheduleIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stamps a sync status on the play rows with the listed ids. Once they carry a non-null status,
  // those rows no longer satisfy sync_status IS NULL in loadToBeSyncedAdPlayDetailsList. They can
  // also be removed by deleteAdPlayDetailsLogOldData when it is called with the same status.
  // Passing null clears the stamp and returns the rows to the set awaiting sync.
  @Override
  public void updateStatusAdPlayDetailsLog(final String syncCompletionStatus,
      final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE ad_play_details SET sync_status = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (syncCompletionStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, syncCompletionStatus);
    }
    _argIndex = 2;
    for (Long _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // As in the other list updates, the change is committed only when executeUpdateDelete returns
    // without an error; otherwise endTransaction rolls it back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
