package org.fenromex.pdd.data.server

import android.content.Context
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Blocking form posts of the older screens to the app's web services (call it off the main
 * thread). The `pdd.server.url` system property points these calls at a stand-in host, keeping
 * each URL's path and query.
 */
object ServerApi {
    /** The call failed: no connection, or the server answered with an error status. */
    class ServerException(message: String, cause: Throwable? = null) : Exception(message, cause)

    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @JvmStatic
    @Throws(ServerException::class)
    fun post(context: Context, url: String, params: Map<String, String>): String {
        val body = FormBody.Builder().apply { params.forEach { (name, value) -> add(name, value) } }.build()
        val request = Request.Builder().url(target(url)).post(body).build()
        try {
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw ServerException("HTTP ${response.code}")
                return response.body?.string() ?: ""
            }
        } catch (e: IOException) {
            throw ServerException(e.message ?: "connection failed", e)
        }
    }

    private fun target(url: String): String {
        val base = System.getProperty("pdd.server.url") ?: return url
        val original = url.toHttpUrl()
        return base.trimEnd('/') + original.encodedPath + (original.encodedQuery?.let { "?$it" } ?: "")
    }
}
