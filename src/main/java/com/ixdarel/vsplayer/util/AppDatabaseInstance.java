/*
 * Declares the Room database over three entity classes at schema version 1, keeps one instance per
 * process and exposes the schedule DAO; a migration object from version 2 to 3 removes all rows
 * without changing the tables.
 */
package com.ixdarel.vsplayer.util;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;
import android.support.annotation.NonNull;

import com.ixdarel.vsplayer.dao.ClientAdScheduleDao;
import com.ixdarel.vsplayer.model.AdPlayDetails;
import com.ixdarel.vsplayer.model.ClientAdSchedule;
import com.ixdarel.vsplayer.model.DeviceAndAdDetailsVO;

@Database(entities = {ClientAdSchedule.class, DeviceAndAdDetailsVO.class, AdPlayDetails.class}, version = 1, exportSchema = false)
public abstract class AppDatabaseInstance extends RoomDatabase {
    private static AppDatabaseInstance DB_INSTANCE;

    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Rows in the two tables that reference client_ad_schedule go before the parent's
            // rows; the table structure is left as it is.
            database.execSQL("Delete from device_and_ad_details_vo");
            database.execSQL("Delete from ad_play_details");
            database.execSQL("Delete from client_ad_schedule");
        }
    };

    public static AppDatabaseInstance getAppDatabaseInstance(Context context) {
        // The instance is built on the first call only, and later calls return it whatever context
        // they pass; using the application context keeps the database from holding an Activity.
        if (DB_INSTANCE == null)
            DB_INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabaseInstance.class, "local_ad_db")
                    .allowMainThreadQueries().build();

        return DB_INSTANCE;
    }

    public abstract ClientAdScheduleDao clientAdScheduleDao();

}
