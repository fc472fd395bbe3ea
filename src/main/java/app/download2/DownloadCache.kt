/*
 * Saves and restores a download's error state as three Java-serialized files, holding the task,
 * the result chain and the exception. The files are named by the task key under a versioned
 * subdirectory of the first app cache dir. hasCache and load both require all three files.
 * clearOldCaches removes every other version directory, so changing the version string discards
 * older formats.
 */
package app.download2

import android.app.Application
import app.util.Utils
import download.error.HttpException
import download.error.TaskResultChain
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

class DownloadCache(
  val application: Application,
  @JvmField val download: download.task.DownloadTask,
  @JvmField val downloading: TaskResultChain,
  @JvmField val exception: HttpException,
) {
  /**
   * The cast throws ClassCastException when the task is not this package's DownloadTask.
   */
  @JvmField val key: String = (download as DownloadTask).getTaskKey()

  class CacheFiles(val application: Application) {
    val dir = File(Utils.getAppCacheDirs(application).first(), "download_error_infos")
    // 缓存格式版本，每个版本单独一个目录
    val version = 21.toString()
    val versionDir = File(dir, version)

    // For key "abc" this gives versionDir/abc_download; the other two getters differ only in
    // suffix.
    fun getDownloadFile(cacheKey: String): File = File(versionDir, "%s_download".format(cacheKey))

    fun getDownloadingFile(cacheKey: String): File = File(versionDir, "%s_downloading".format(cacheKey))

    fun getExceptionFile(cacheKey: String): File = File(versionDir, "%s_exception".format(cacheKey))
  }

  companion object {
    /**
     * 用于检测此key下的缓存是否已经存在
     */
    fun hasCache(application: Application, cacheKey: String): Boolean {
      val cacheFiles = CacheFiles(application)
      val downloadCacheFile = cacheFiles.getDownloadFile(cacheKey)
      val downloadingCacheFile = cacheFiles.getDownloadingFile(cacheKey)
      val exceptionCacheFile = cacheFiles.getExceptionFile(cacheKey)
      return downloadCacheFile.exists() && downloadingCacheFile.exists() && exceptionCacheFile.exists()
    }

    /**
     * 获取此key下的缓存
     */
    fun load(application: Application, cacheKey: String): DownloadCache? {
      val cacheFiles = CacheFiles(application)
      val downloadCacheFile = cacheFiles.getDownloadFile(cacheKey)
      val downloadingCacheFile = cacheFiles.getDownloadingFile(cacheKey)
      val exceptionCacheFile = cacheFiles.getExceptionFile(cacheKey)
      // If any one file is missing the cache counts as absent, so a partial set is never read.
      if (!downloadCacheFile.exists() || !downloadingCacheFile.exists() || !exceptionCacheFile.exists()) {
        // 没有缓存
        return null
      }
      // A corrupt file, or an object of another class, makes this throw instead of returning null.
      val download = FileInputStream(downloadCacheFile).use { ObjectInputStream(it).readObject() as download.task.DownloadTask }
      val downloading = FileInputStream(downloadingCacheFile).use { ObjectInputStream(it).readObject() as TaskResultChain }
      val exception = FileInputStream(exceptionCacheFile).use { ObjectInputStream(it).readObject() as HttpException }
      return DownloadCache(
        application,
        download,
        downloading,
        exception,
      )
    }

    /**
     * 清理旧缓存
     */
    fun clearOldCaches(application: Application) {
      val cacheFiles = CacheFiles(application)
      cacheFiles.dir.listFiles()?.forEach {
        if (it.isDirectory) {
          // Only directories whose name differs from the current version are deleted; loose files
          // in dir are left alone.
          if (it.name != cacheFiles.version) {
            it.deleteRecursively()
          }
        }
      }
    }
  }
}
