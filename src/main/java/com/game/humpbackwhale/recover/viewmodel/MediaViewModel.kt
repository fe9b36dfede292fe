/*
 * Connects a restore file store to the UI. Each public method passes a storage call to launchgo
 * and publishes the result with postValue, which delivers it to observers on the main thread.
 * Query methods fill fileList or one of the per-type lists. Delete and restore methods report
 * through deleteFinished and restoreResult.
 */
package com.game.humpbackwhale.recover.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.game.humpbackwhale.recover.files.restore.RestoreFileStorage
import com.hd.whale.common.helper.SingleLiveData
import entity.FileItem

class MediaViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Built on first access, so the storage is not created until a query or action runs.
     */
    private val fileStorage by lazy {
        RestoreFileStorage(application)
    }

    val fileList = SingleLiveData<List<FileItem>>()
    val photoList = MutableLiveData<List<FileItem>>()
    val videoList = MutableLiveData<List<FileItem>>()
    val otherList = MutableLiveData<List<FileItem>>()

    val deleteFinished = MutableLiveData<Boolean>()
    /**
     * Holds 1 or 0 after a single restore, or the Int returned by recoverFiles after a batch
     * restore.
     */
    val restoreResult = MutableLiveData<Int>()


    /**
     * queryItemsPage takes pageSize before page, while queryItems in the typed overload takes page
     * first.
     */
    fun getProtectFileList(page: Int, pageSize: Int) {
        launchgo(block = {

            fileList.postValue( fileStorage.queryItemsPage(pageSize, page))
        })
    }

    fun getProtectFileList(page: Int, pageSize: Int, type: Int) {
        launchgo {
            fileList.postValue(fileStorage.queryItems(page, pageSize, type))
        }
    }

    fun getProtectPhotoList() {
        launchgo(block = {
            photoList.postValue(fileStorage.queryItemsByType(FileItem.TYPE_PHOTO))
        })
    }

    fun getProtectVideoList() {
        launchgo(block = {
            videoList.postValue(fileStorage.queryItemsByType(FileItem.TYPE_VIDEO))
        })
    }

    /**
     * otherList gets every stored item from queryAllItems, not only items outside the photo and
     * video types.
     */
    fun getProtectOtherList() {
        launchgo(block = {
            otherList.postValue(fileStorage.queryAllItems())

        })
    }

    fun deleteFile(deleteItem: FileItem) {
        launchgo(block = {
            fileStorage.deleteFile(deleteItem)
            deleteFinished.postValue(true)
        })
    }

    /**
     * Posts nothing when finished, so observers of deleteFinished are not notified.
     */
    fun deleteAllProtectFile() {
        launchgo(block = {
            fileStorage.deleteAllProtectFile()
        })
    }

    fun deleteFileList(deleteItems: List<FileItem>) {
        launchgo(block = {
            fileStorage.deleteFiles(deleteItems)
            deleteFinished.postValue(true)
        })
    }

    fun restoreFile(recoverItem: FileItem) {
        launchgo(block = {
            val result = fileStorage.recoverFile(recoverItem)
            restoreResult.postValue(if (result) 1 else 0)

        })
    }

    fun restoreFileList(recoverItems: List<FileItem>) {
        launchgo(block = {
            restoreResult.postValue(fileStorage.recoverFiles(recoverItems))
        })
    }

}
