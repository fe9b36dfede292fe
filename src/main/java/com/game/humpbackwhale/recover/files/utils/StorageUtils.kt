/*
 * Provides storage helpers built on the primary volume path, which is read by reflection from
 * StorageManager. Sizes come from StatFs block counts. getAllowedSize returns 7/20 (35%) of the
 * used bytes on the primary volume when external storage is mounted, or on the cache directory's
 * filesystem otherwise. getScanTotal adds a fixed per-folder count.
 */
package com.game.humpbackwhale.recover.files.utils

import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.os.storage.StorageManager
import com.game.humpbackwhale.recover.files.App

class StorageUtils {

    companion object {
        @JvmField
        var instance = StorageUtils()

        @JvmStatic
        fun getPrimaryStoragePath(context: Context): String {
            val sm = context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            // getVolumePaths is hidden, so it is called by reflection
            try {
                val getVolumePathsMethod =
                    StorageManager::class.java.getMethod("getVolumePaths")
                getVolumePathsMethod.isAccessible = true
                val getVolumePathsMethodObject =
                    getVolumePathsMethod.invoke(sm) as Array<String?>?
                return getVolumePathsMethodObject?.get(0) ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return ""
        }
    }

    fun getScanTotal(): Int {
        var count = 0
        val storagePath = getStoragePath()
        val pathArray = arrayOf<String>(
            storagePath + "/" + Environment.DIRECTORY_DCIM,
            storagePath + "/" + Environment.DIRECTORY_PICTURES
        );
        try {
            for (currentFolder in pathArray) {
                // Adds getRetryCount() once for each of the two folders, so 2 × 2 gives 4.
                count += instance.getRetryCount()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }
        return count
    }

    fun getStoragePath(): String {
        return getPrimaryStoragePath(App.getApp().applicationContext)
    }

    fun getAllowedSize(): Long {
        val sdPath: String
        var availableBlocks: Long = 0
        var blockSize: Long = 0
        var blockCount: Long = 0
        var totalSize: Long = 0
        var usedSize: Long = 0
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                // Any exception in this branch, such as an unusable path, falls through to return
                // 0.
                val sf = StatFs(getStoragePath())
                blockSize = sf.getBlockSizeLong()
                blockCount = sf.getBlockCountLong()
                availableBlocks = sf.getAvailableBlocksLong()
                usedSize = blockSize * blockCount - blockSize * availableBlocks
                // Multiplying before dividing keeps precision: 20,000 MB used gives 140,000 / 20 =
                // 7,000 MB.
                return usedSize * 7 / 20
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // This branch has no try, so StatFs errors here reach the caller.
            sdPath = App.getApp().getCacheDir().getAbsolutePath()
            val sf = StatFs(sdPath)
            blockSize = sf.getBlockSizeLong()
            blockCount = sf.getBlockCountLong()
            availableBlocks = sf.getAvailableBlocksLong()
            totalSize = blockSize * blockCount
            usedSize = totalSize - blockSize * availableBlocks
            return usedSize * 7 / 20
        }
        return 0
    }

    fun getRetryCount(): Int {
        return 2
    }
}
