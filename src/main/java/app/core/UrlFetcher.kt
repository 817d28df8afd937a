/*
 * Downloads a URL's body as text on the IO dispatcher through a fresh OkHttp client with 60-second
 * connect and read timeouts, executing the call through Firebase Performance's wrapper. Only a 200
 * response yields its body; any other status or any thrown exception returns an empty string.
 */
package app.core

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

object UrlFetcher {

    suspend fun fetchText(url: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(url)
            .build()

        val client = OkHttpClient.Builder()
            .connectTimeout(
                60,
                TimeUnit.SECONDS
            )
            .readTimeout(
                60,
                TimeUnit.SECONDS
            )
            .build()

        try {
            val response = FirebasePerfOkHttpClient.execute(
                client
                    .newCall(
                        request
                    )
            )

            if (response.code==200) {
                return@withContext response.body!!.string()
            }
        } catch (e: Exception) {
        }


        ""
    }

}
