/*
 * Stores downloaded videos in a named folder under the app's internal files directory. Each
 * download streams into a sibling _tmp folder and is renamed into place once complete.
 * Construction calls initDirs, which wipes and recreates the temp folder, so partial files from
 * earlier runs are discarded.
 */
package app.core

import android.content.Context
import okio.BufferedSource
import okio.buffer
import okio.sink
import java.io.File

class VideoFileStore(private val context: Context) {

    private lateinit var tmpFilesDir: File
    private lateinit var filesDir: File

    init {
        initDirs("app_files")
    }

    fun deleteFile(fileName: String): Boolean = File(filesDir, fileName).delete()

    fun getFile(fileName: String): File? = File(filesDir, fileName).takeIf {
        it.exists()
    }

    /**
     * Saves a video file to the tmpFilesDir and then renames it to the file name
     * */
    fun saveVideoFile(
        fileName: String,
        bufferedSource: BufferedSource,
        onBytesRead: (Long) -> Unit
    ): FileDownloadResult<File, FileDownloadError> {
        return try {
            val tmpFile = File(tmpFilesDir, fileName)
            val output = tmpFile.sink().buffer()

            // Each pass reads at most 8 KiB, so onBytesRead gets running totals such as 8192,
            // 16384, 20000 for a 20000-byte source.
            val bufferSize = 8 * 1024

            var totalBytesRead = 0L
            while (true) {
                val read = bufferedSource.read(output.buffer, bufferSize.toLong())
                if (read == -1L) break

                totalBytesRead += read

                // Flushes each chunk to the temp file before reporting progress.
                output.emit()
                onBytesRead(totalBytesRead)
            }

            output.writeAll(bufferedSource)

            output.close()
            bufferedSource.close()

            val file = File(filesDir, fileName)
            tmpFile.renameTo(file)

            FileDownloadResult.Success(file)
        } catch (e: Exception) {
            Logger.e("Failed to save video file: $fileName", e)
            FileDownloadResult.Failure(FileDownloadError.NotFound)
        }
    }

    /**
     * A later call points both folders at another name and clears that name's temp folder.
     */
    fun initDirs(dirName: String) {
        tmpFilesDir = File("${context.filesDir}/${dirName}_tmp")
        filesDir = File("${context.filesDir}/$dirName")
        if (tmpFilesDir.exists()) {
            tmpFilesDir.deleteRecursively()
        }
        tmpFilesDir.mkdirs()
        filesDir.mkdirs()
    }
}
