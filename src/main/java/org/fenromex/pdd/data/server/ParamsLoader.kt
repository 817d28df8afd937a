package org.fenromex.pdd.data.server

import app.core.UrlFetcher
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Downloads the server params text ("" on any failure). The `pdd.config.url` system property
 * points the params host at a stand-in, keeping the URL's path and query, as for RemoteConfig.
 */
object ParamsLoader {
    suspend fun fetch(url: String): String {
        val base = System.getProperty("pdd.config.url") ?: return UrlFetcher.fetchText(url)
        val original = url.toHttpUrl()
        return UrlFetcher.fetchText(base.trimEnd('/') + original.encodedPath + (original.encodedQuery?.let { "?$it" } ?: ""))
    }
}
