/*
 * Supplies the SQLite schema behind the ad database. Room calls createOpenHelper, whose delegate
 * creates the three tables on a fresh file, checks them after a migration and turns on foreign
 * keys at every open. Schedules live in client_ad_schedule; device/ad details and play records
 * refer to it and are deleted with it by cascade. clearAllTables wipes all rows in one
 * transaction, and clientAdScheduleDao builds one DAO per database object on first use.
 */
package com.ixdarel.vsplayer.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.ixdarel.vsplayer.dao.ClientAdScheduleDao;
import com.ixdarel.vsplayer.dao.ClientAdScheduleDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class AppDatabaseInstance_Impl extends AppDatabaseInstance {
  /**
   * Volatile so that a DAO assigned inside the lock in clientAdScheduleDao is seen fully built by
   * threads that read it without the lock.
   */
  private volatile ClientAdScheduleDao _clientAdScheduleDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 here must match the @Database version, and the hash passed as the last argument
    // must match the value createAllTables stores in room_master_table; RoomOpenHelper checks the
    // stored hash against it on open and throws on a mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Parent table: id is an INTEGER PRIMARY KEY without NOT NULL, so SQLite assigns it when a
        // row is inserted with a null id; only the seven weekday columns are NOT NULL, and every
        // other column accepts null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `client_ad_schedule` (`id` INTEGER, `fri` INTEGER NOT NULL, `mon` INTEGER NOT NULL, `sat` INTEGER NOT NULL, `sun` INTEGER NOT NULL, `thu` INTEGER NOT NULL, `tue` INTEGER NOT NULL, `wed` INTEGER NOT NULL, `ad_end_dt` INTEGER, `ad_start_dt` INTEGER, `created_dt` INTEGER, `modified_dt` INTEGER, `weekly_repeat_count` INTEGER, `device_id` INTEGER, `status` TEXT, `sync_status` TEXT, `ad_schedule_cost` INTEGER, `ad_play_count_per_hour` INTEGER, `ad_id` INTEGER, `client_id` INTEGER, `scheduled_by` INTEGER, `cost_per_sec` INTEGER, `actual_play_count` INTEGER, `ad_schedule_cost_used` INTEGER, `ad_schedule_cost_total` INTEGER, `ad_hr_duration` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `device_and_ad_details_vo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_device_name` TEXT, `landmark` TEXT, `client_ad_schedule_id` INTEGER, `published_thumb_cdn_url` TEXT, `published_cdn_url` TEXT, `status` TEXT, `ad_duration` INTEGER NOT NULL, `display_file_name` TEXT, `local_file_name` TEXT, FOREIGN KEY(`client_ad_schedule_id`) REFERENCES `client_ad_schedule`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column so cascades and lookups by schedule do not scan the whole
        // table.
        _db.execSQL("CREATE  INDEX `casIdInDaadVO` ON `device_and_ad_details_vo` (`client_ad_schedule_id`)");
        // Play records, which also cascade from client_ad_schedule; the two count columns and the
        // date column are NOT NULL, so inserts must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ad_play_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `client_ad_schedule_id` INTEGER, `play_start_dt` INTEGER, `play_end_dt` INTEGER, `actual_day_play_count` INTEGER NOT NULL, `planned_day_play_count` INTEGER NOT NULL, `play_dt_without_time_in_millis` INTEGER NOT NULL, `status` TEXT, `sync_status` TEXT, FOREIGN KEY(`client_ad_schedule_id`) REFERENCES `client_ad_schedule`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE  INDEX `casIdInApd` ON `ad_play_details` (`client_ad_schedule_id`)");
        // Room's bookkeeping table keeps one row holding the schema hash; INSERT OR REPLACE
        // overwrites that row instead of adding another when it runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"a26796b59f4a90f5bc64e2284029d855\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the three entity tables and leaves room_master_table; dropping a table also
        // drops its index, so a later createAllTables can recreate the indexes without a clash.
        _db.execSQL("DROP TABLE IF EXISTS `client_ad_schedule`");
        _db.execSQL("DROP TABLE IF EXISTS `device_and_ad_details_vo`");
        _db.execSQL("DROP TABLE IF EXISTS `ad_play_details`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks holds the RoomDatabase.Callback objects added on the builder and is null when
        // none were added; each one gets onCreate after the tables exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the tracker setup and the callbacks, which then run against this open
        // database.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off on each new connection, so it is turned on at
        // every open; without it the ON DELETE CASCADE clauses never remove child rows.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Prepares the tracker from createInvalidationTracker on this connection so that writes to
        // the three tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Runs after migrations: builds the expected description of each table, compares it with
        // TableInfo.read from the file, and throws IllegalStateException with both descriptions at
        // the first mismatch. Each Column gives name, type, NOT NULL flag and primary key
        // position; for example id is (INTEGER, nullable, position 1) and fri is (INTEGER, NOT
        // NULL, 0), matching the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsClientAdSchedule = new HashMap<String, TableInfo.Column>(26);
        _columnsClientAdSchedule.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsClientAdSchedule.put("fri", new TableInfo.Column("fri", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("mon", new TableInfo.Column("mon", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("sat", new TableInfo.Column("sat", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("sun", new TableInfo.Column("sun", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("thu", new TableInfo.Column("thu", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("tue", new TableInfo.Column("tue", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("wed", new TableInfo.Column("wed", "INTEGER", true, 0));
        _columnsClientAdSchedule.put("ad_end_dt", new TableInfo.Column("ad_end_dt", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_start_dt", new TableInfo.Column("ad_start_dt", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("created_dt", new TableInfo.Column("created_dt", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("modified_dt", new TableInfo.Column("modified_dt", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("weekly_repeat_count", new TableInfo.Column("weekly_repeat_count", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("device_id", new TableInfo.Column("device_id", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsClientAdSchedule.put("sync_status", new TableInfo.Column("sync_status", "TEXT", false, 0));
        _columnsClientAdSchedule.put("ad_schedule_cost", new TableInfo.Column("ad_schedule_cost", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_play_count_per_hour", new TableInfo.Column("ad_play_count_per_hour", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_id", new TableInfo.Column("ad_id", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("client_id", new TableInfo.Column("client_id", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("scheduled_by", new TableInfo.Column("scheduled_by", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("cost_per_sec", new TableInfo.Column("cost_per_sec", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("actual_play_count", new TableInfo.Column("actual_play_count", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_schedule_cost_used", new TableInfo.Column("ad_schedule_cost_used", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_schedule_cost_total", new TableInfo.Column("ad_schedule_cost_total", "INTEGER", false, 0));
        _columnsClientAdSchedule.put("ad_hr_duration", new TableInfo.Column("ad_hr_duration", "INTEGER", false, 0));
        // client_ad_schedule declares no foreign keys or indices, so both expected sets start
        // empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysClientAdSchedule = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesClientAdSchedule = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoClientAdSchedule = new TableInfo("client_ad_schedule", _columnsClientAdSchedule, _foreignKeysClientAdSchedule, _indicesClientAdSchedule);
        final TableInfo _existingClientAdSchedule = TableInfo.read(_db, "client_ad_schedule");
        if (! _infoClientAdSchedule.equals(_existingClientAdSchedule)) {
          throw new IllegalStateException("Migration didn't properly handle client_ad_schedule(com.ixdarel.vsplayer.model.ClientAdSchedule).\n"
                  + " Expected:\n" + _infoClientAdSchedule + "\n"
                  + " Found:\n" + _existingClientAdSchedule);
        }
        final HashMap<String, TableInfo.Column> _columnsDeviceAndAdDetailsVO = new HashMap<String, TableInfo.Column>(10);
        // Unlike the parent's id, this id is NOT NULL (true), matching AUTOINCREMENT NOT NULL in
        // createAllTables.
        _columnsDeviceAndAdDetailsVO.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeviceAndAdDetailsVO.put("display_device_name", new TableInfo.Column("display_device_name", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("landmark", new TableInfo.Column("landmark", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("client_ad_schedule_id", new TableInfo.Column("client_ad_schedule_id", "INTEGER", false, 0));
        _columnsDeviceAndAdDetailsVO.put("published_thumb_cdn_url", new TableInfo.Column("published_thumb_cdn_url", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("published_cdn_url", new TableInfo.Column("published_cdn_url", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("ad_duration", new TableInfo.Column("ad_duration", "INTEGER", true, 0));
        _columnsDeviceAndAdDetailsVO.put("display_file_name", new TableInfo.Column("display_file_name", "TEXT", false, 0));
        _columnsDeviceAndAdDetailsVO.put("local_file_name", new TableInfo.Column("local_file_name", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceAndAdDetailsVO = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the on-delete action, the on-update action, the
        // local columns and the referenced columns; they must restate the clause in
        // createAllTables exactly or validation fails.
        _foreignKeysDeviceAndAdDetailsVO.add(new TableInfo.ForeignKey("client_ad_schedule", "CASCADE", "NO ACTION",Arrays.asList("client_ad_schedule_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesDeviceAndAdDetailsVO = new HashSet<TableInfo.Index>(1);
        // false marks the index as non-unique, so many detail rows can share one schedule id.
        _indicesDeviceAndAdDetailsVO.add(new TableInfo.Index("casIdInDaadVO", false, Arrays.asList("client_ad_schedule_id")));
        final TableInfo _infoDeviceAndAdDetailsVO = new TableInfo("device_and_ad_details_vo", _columnsDeviceAndAdDetailsVO, _foreignKeysDeviceAndAdDetailsVO, _indicesDeviceAndAdDetailsVO);
        final TableInfo _existingDeviceAndAdDetailsVO = TableInfo.read(_db, "device_and_ad_details_vo");
        if (! _infoDeviceAndAdDetailsVO.equals(_existingDeviceAndAdDetailsVO)) {
          throw new IllegalStateException("Migration didn't properly handle device_and_ad_details_vo(com.ixdarel.vsplayer.model.DeviceAndAdDetailsVO).\n"
                  + " Expected:\n" + _infoDeviceAndAdDetailsVO + "\n"
                  + " Found:\n" + _existingDeviceAndAdDetailsVO);
        }
        final HashMap<String, TableInfo.Column> _columnsAdPlayDetails = new HashMap<String, TableInfo.Column>(9);
        _columnsAdPlayDetails.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAdPlayDetails.put("client_ad_schedule_id", new TableInfo.Column("client_ad_schedule_id", "INTEGER", false, 0));
        _columnsAdPlayDetails.put("play_start_dt", new TableInfo.Column("play_start_dt", "INTEGER", false, 0));
        _columnsAdPlayDetails.put("play_end_dt", new TableInfo.Column("play_end_dt", "INTEGER", false, 0));
        // These three columns are the only NOT NULL ones besides id, matching ad_play_details as
        // created.
        _columnsAdPlayDetails.put("actual_day_play_count", new TableInfo.Column("actual_day_play_count", "INTEGER", true, 0));
        _columnsAdPlayDetails.put("planned_day_play_count", new TableInfo.Column("planned_day_play_count", "INTEGER", true, 0));
        _columnsAdPlayDetails.put("play_dt_without_time_in_millis", new TableInfo.Column("play_dt_without_time_in_millis", "INTEGER", true, 0));
        _columnsAdPlayDetails.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsAdPlayDetails.put("sync_status", new TableInfo.Column("sync_status", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdPlayDetails = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAdPlayDetails.add(new TableInfo.ForeignKey("client_ad_schedule", "CASCADE", "NO ACTION",Arrays.asList("client_ad_schedule_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAdPlayDetails = new HashSet<TableInfo.Index>(1);
        _indicesAdPlayDetails.add(new TableInfo.Index("casIdInApd", false, Arrays.asList("client_ad_schedule_id")));
        final TableInfo _infoAdPlayDetails = new TableInfo("ad_play_details", _columnsAdPlayDetails, _foreignKeysAdPlayDetails, _indicesAdPlayDetails);
        final TableInfo _existingAdPlayDetails = TableInfo.read(_db, "ad_play_details");
        if (! _infoAdPlayDetails.equals(_existingAdPlayDetails)) {
          throw new IllegalStateException("Migration didn't properly handle ad_play_details(com.ixdarel.vsplayer.model.AdPlayDetails).\n"
                  + " Expected:\n" + _infoAdPlayDetails + "\n"
                  + " Found:\n" + _existingAdPlayDetails);
        }
      }
    }, "a26796b59f4a90f5bc64e2284029d855");
    // The file name comes from the builder through configuration.name, and the callback wraps the
    // delegate above; the factory in the configuration decides which SQLite implementation opens
    // the file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Empties the three tables, the two that reference client_ad_schedule first.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // All three deletes share one transaction: if one throws, setTransactionSuccessful is skipped
    // and endTransaction in finally rolls back, so the tables are never left partly cleared.
    super.beginTransaction();
    try {
      _db.execSQL("DELETE FROM `device_and_ad_details_vo`");
      _db.execSQL("DELETE FROM `ad_play_details`");
      _db.execSQL("DELETE FROM `client_ad_schedule`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Names every entity table so the tracker can report changes to each of them; a new entity
    // table has to be added here as well.
    return new InvalidationTracker(this, "client_ad_schedule","device_and_ad_details_vo","ad_play_details");
  }

  @Override
  public ClientAdScheduleDao clientAdScheduleDao() {
    // Double-checked locking: the unlocked read serves the common case, and the second check
    // inside synchronized stops two threads from each building a ClientAdScheduleDao_Impl for this
    // database.
    if (_clientAdScheduleDao != null) {
      return _clientAdScheduleDao;
    } else {
      synchronized(this) {
        if(_clientAdScheduleDao == null) {
          _clientAdScheduleDao = new ClientAdScheduleDao_Impl(this);
        }
        return _clientAdScheduleDao;
      }
    }
  }
}
