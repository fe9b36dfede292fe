/*
 * Holds the FileItem table at schema version 1; getInstance builds the Room database once, and
 * every caller, such as MediaHandler recording a deleted file, reaches the table through
 * mediaRecordDao.
 */
package com.whale.restore.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import dao.MediaRecordDao;
import entity.FileItem;

/**
 * The recycle-bin database, one per process.
 */
@Database(entities = {FileItem.class}, version = 1, exportSchema = false)
public abstract class MediaRestoreDB extends RoomDatabase {
    public static final String DB_NAME = "media_restore.db";
    public static volatile MediaRestoreDB instance;

    public abstract MediaRecordDao mediaRecordDao();

    public static MediaRestoreDB getInstance(Context context) {
        // The unlocked null check keeps later calls free of the lock; the second check inside the
        // lock stops two threads that both saw null from building two databases.
        if (instance == null) {
            synchronized (MediaRestoreDB.class) {
                if (instance == null) {
                    // MediaViewModel runs RestoreFileStorage's queries in viewModelScope, on the main thread.
                    instance = Room.databaseBuilder(context.getApplicationContext(), MediaRestoreDB.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
