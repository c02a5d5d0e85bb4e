package com.ixdarel.vsplayer.util;

import android.arch.persistence.room.TypeConverter;

import java.sql.Timestamp;

/**
 * Room converter: a Timestamp is stored as its epoch milliseconds; null stays null both ways.
 */
public class TimestampConverter {

    @TypeConverter
    public static Long fromTimestamp(Timestamp timestamp) {
        return timestamp == null ? null : timestamp.getTime();
    }

    @TypeConverter
    public static Timestamp fromTimestamp(Long millis) {
        return millis == null ? null : new Timestamp(millis);
    }
}
