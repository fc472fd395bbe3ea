/*
 * Pairs a failed install's target with its exception, keyed by the target's DownloadRecord key,
 * and finds them on disk under install_error_infos/21 in the first app cache directory as two
 * Java-serialized files. load reads both back into a new instance, and hasSavedInstall only checks
 * that both exist. clearOldInfos deletes the other subdirectories, so only the current one is
 * kept.
 */
package app.install.cache

import android.app.Application
import app.install2.InstallException
import app.install2.InstallTarget
import app.util.Utils
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream

//保存失败信息
class InstallErrorCache(
    @JvmField val application: Application,
    @JvmField val packageSource: InstallTarget,
    @JvmField val exception: InstallException
) {

    /**
     * The cast throws ClassCastException unless the source is a DownloadRecord, so
     * construction fails for any other InstallTarget.
     */
    @JvmField val cacheKey: String = (packageSource as DownloadRecord).key

    companion object {

        fun clearOldInfos(application: Application) {
            // first() throws NoSuchElementException if getAppCacheDirs returns no directories.
            val firstFilesDir = Utils.getAppCacheDirs(application).first()
            val rootDir = File(firstFilesDir, "install_error_infos")
            val versionDirName = 21.toString()

            // listFiles returns null when the root is missing, so nothing is deleted then; plain
            // files directly under the root are kept.
            rootDir.listFiles()?.let { files ->
                files.forEach {
                    if (it.isDirectory && it.name != versionDirName) {
                        // 递归删除旧版本缓存
                        it.deleteRecursively()
                    }
                }
            }
        }

        fun load(application: Application, cacheKey: String): InstallErrorCache? {
            val firstFilesDir = Utils.getAppCacheDirs(application).first()
            val cacheDir =
                File(File(firstFilesDir, "install_error_infos"), 21.toString())

            // For cacheKey "abc" this gives abc_package_source and abc_exception, and load needs
            // both of them.
            val packageSourceCacheFile = File(cacheDir, "%s_package_source".format(cacheKey))
            val exceptionCacheFile = File(cacheDir, "%s_exception".format(cacheKey))

            return if (packageSourceCacheFile.exists() && exceptionCacheFile.exists()) {
                // Read and deserialization errors propagate, and a wrong stored type throws
                // ClassCastException. Building the result also casts the target to DownloadRecord
                // again.
                val packageSource = FileInputStream(packageSourceCacheFile)
                    .use { ObjectInputStream(it).readObject() } as InstallTarget
                val exception = FileInputStream(exceptionCacheFile)
                    .use { ObjectInputStream(it).readObject() } as InstallException

                return InstallErrorCache(
                    application,
                    packageSource,
                    exception
                )
            } else {
                null
            }
        }

        fun hasSavedInstall(application: Application, cacheKey: String): Boolean {
            val firstFilesDir = Utils.getAppCacheDirs(application).first()
            val cacheDir =
                File(File(firstFilesDir, "install_error_infos"), 21.toString())

            val packageSourceCacheFile = File(cacheDir, "%s_package_source".format(cacheKey))
            val exceptionCacheFile = File(cacheDir, "%s_exception".format(cacheKey))

            // This checks existence only, so true does not guarantee that load can deserialize the
            // files.
            return if (packageSourceCacheFile.exists() && exceptionCacheFile.exists()) {
                true
            } else {
                false
            }
        }

    }
}
