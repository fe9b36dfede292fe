/*
 * Keeps protected copies of files, each tracked as a FileItem record in a database DAO that points
 * at the copy through protectPath. Deleting removes the copy and then its record. Recovering
 * restores the copy and drops the record only when the restore succeeded. Queries pass straight
 * through to the DAO.
 */
package com.game.humpbackwhale.recover.files.restore

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.blankj.utilcode.util.FileUtils
import com.game.humpbackwhale.recover.files.utils.FileRecoverer
import com.game.humpbackwhale.recover.files.utils.FileTypes
import com.whale.restore.room.MediaRestoreDB
import dao.MediaRecordDao
import entity.FileItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestoreFileStorage(private val application: Application) {
    /**
     * Fetched on first use, so constructing this class does not open the database.
     */
    val dao: MediaRecordDao by lazy {
        MediaRestoreDB.getInstance(application).mediaRecordDao()
    }

    /**
     * The record is deleted even when the file is already gone, which clears stale entries.
     */
    suspend fun deleteFile(fileItem: FileItem) {
        val file = File(fileItem.protectPath)
        if (file.exists()) {
            FileUtils.delete(file)
        }
        dao.deleteById(fileItem.id)
    }

    suspend fun deleteFiles(files: List<FileItem>) {
        for (file in files) {
            deleteFile(file)
        }
    }
    suspend fun queryItems(page: Int, pageSize: Int, type: Int): List<FileItem> {
        // A type of -1 means no type filter.
        return if(type == -1) dao.queryItems(page, pageSize) else dao.queryItemsOfType(page, pageSize, type)
    }

    /**
     * Note the argument order here is pageSize then page, the reverse of queryItems.
     */
    suspend fun queryItemsPage(pageSize: Int, page: Int): List<FileItem> {
        return dao.queryItemsPage(pageSize, page)
    }


    suspend fun queryItemsByType(type: Int): List<FileItem> {
        return dao.queryItemsByType(type)
    }

    fun observeItems(pageSize: Int, page: Int): LiveData<List<FileItem>> {
        return dao.observeItems(pageSize, page)
    }

    suspend fun queryAllItems(): List<FileItem> {
        return dao.queryAllItems()
    }

    suspend fun deleteAllProtectFile() {
        // Records are cleared before the ".protect" directory, so a failed directory wipe still
        // leaves the records removed.
        dao.deleteAll()
        FileUtils.deleteAllInDir(application.getExternalFilesDir(".protect"))
    }

    /**
     * Runs on the IO dispatcher and yields true only on success; failed items keep their record
     * and can be retried.
     */
    suspend fun recoverFile(recoverItem: FileItem) = withContext(Dispatchers.IO) {
        if (!recoverItem.isRecovered) {
            val recovered =
                FileRecoverer.recover(application, recoverItem.protectPath, recoverItem.originalPath)
            if (recovered) {
                dao.deleteById(recoverItem.id)
            }
            recovered
        } else {
            val path = recoverItem.protectPath
            // A photo or video goes to the gallery, anything else is saved as a plain file
            val destPath: String = when (recoverItem.fileType) {
                FileItem.TYPE_PHOTO -> FileTypes.savePhotoToGallery(
                    application,
                    path
                )

                FileItem.TYPE_VIDEO -> FileTypes.saveVideoToGallery(application, path)
                else -> FileTypes.saveFileToCustomPath(path, true, application)
            }
            // An empty destination path counts as failure, so the protected copy and its record
            // are both kept.
            val recoverSuccess = !TextUtils.isEmpty(destPath)
            if (recoverSuccess) {
                FileUtils.delete(path)
                dao.deleteById(recoverItem.id)
            }
            recoverSuccess
        }
    }

    suspend fun recoverFiles(recoverItems: List<FileItem>): Int {
        // Items are processed one at a time and only successes are counted, so three items with
        // one failure return 2.
        var count = 0
        for (item in recoverItems) {
            if (recoverFile(item)) {
                count++
            }
        }
        return count
    }
}
