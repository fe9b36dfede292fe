/*
 * Declares the Room queries on the file_item table that MediaHandler inserts into and the screens
 * read; paged queries skip page times pageSize rows, so page 2 with a pageSize of 20 returns rows
 * 41 to 60 by descending id.
 */
package dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

import entity.FileItem;

/**
 * Recycle-bin rows, newest first. Pages count from 0. Blocking calls: run them off the main thread.
 */
@Dao
public interface MediaRecordDao {

    @Insert
    long insert(FileItem item);

    @Query("DELETE FROM file_item WHERE id = :id")
    int deleteById(long id);

    @Query("SELECT * FROM file_item ORDER BY id DESC LIMIT :pageSize OFFSET :page * :pageSize")
    List<FileItem> queryItems(int page, int pageSize);

    @Query("SELECT * FROM file_item WHERE fileType = :type ORDER BY id DESC LIMIT :pageSize OFFSET :page * :pageSize")
    List<FileItem> queryItemsOfType(int page, int pageSize, int type);

    /**
     * Same query as queryItems with the arguments in the other order: pass pageSize first here.
     */
    @Query("SELECT * FROM file_item ORDER BY id DESC LIMIT :pageSize OFFSET :page * :pageSize")
    List<FileItem> queryItemsPage(int pageSize, int page);

    @Query("SELECT * FROM file_item WHERE fileType = :type ORDER BY id DESC")
    List<FileItem> queryItemsByType(int type);

    /**
     * Room runs this query again and emits a new list whenever file_item changes.
     */
    @Query("SELECT * FROM file_item ORDER BY id DESC LIMIT :pageSize OFFSET :page * :pageSize")
    LiveData<List<FileItem>> observeItems(int pageSize, int page);

    @Query("SELECT * FROM file_item ORDER BY id DESC")
    List<FileItem> queryAllItems();

    @Query("DELETE FROM file_item")
    int deleteAll();
}
