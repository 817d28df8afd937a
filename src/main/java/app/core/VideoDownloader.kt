/*
 * Downloads a file through a performance-traced OkHttp client. It tries mirror base URLs in order
 * until one succeeds, so setBaseUrls must be called before downloadFromMirrors. Exceptions are
 * logged and returned as DownloadFailed, not thrown.
 */
package app.core

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

class VideoDownloader {

    val client = OkHttpClient.Builder()
        .connectTimeout(25, TimeUnit.SECONDS)
        .readTimeout(25, TimeUnit.SECONDS)
        .build()

    fun fetch(url: String): FileDownloadResult<BufferedSourceWithContentLength, FileDownloadError.DownloadFailed> {
        val request = Request.Builder()
            .url(url)
            .build()

        return try {
            // The response is not closed here: the returned source streams the body, so reading
            // and closing it fall to the caller.
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

            if (!response.isSuccessful) {
                return FileDownloadResult.Failure(FileDownloadError.DownloadFailed)
            }

            val body = response.body!!
            // OkHttp reports -1 when the length is unknown.
            val contentLength = body.contentLength()
            val source = body.source()

            FileDownloadResult.Success(
                BufferedSourceWithContentLength(
                    length = contentLength,
                    source = source
                )
            )

        } catch (e: Exception) {
            Logger.log("Failed to download video file: $url", e)
            FileDownloadResult.Failure(FileDownloadError.DownloadFailed)
        }
    }

    private lateinit var baseUrls: List<String>

    /**
     * Before setBaseUrls this throws UninitializedPropertyAccessException; an empty list sends no
     * request and fails.
     */
    fun downloadFromMirrors(fileName: String): FileDownloadResult<BufferedSourceWithContentLength, FileDownloadError.DownloadFailed> {
        for (baseUrl in baseUrls) {
            val url = "$baseUrl$fileName"
            val result = fetch(url)
            if (result is FileDownloadResult.Success) {
                return FileDownloadResult.Success(result.value)
            }
        }

        return FileDownloadResult.Failure(FileDownloadError.DownloadFailed)
    }

    fun setBaseUrls(urls: List<String>) {
        this.baseUrls = urls
    }
}
