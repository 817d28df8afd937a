/*
 * Retrofit interface that fetches the recommended-apps list as raw, untyped items.
 */
package org.fenromex.pdd.data.server.ourapps

import retrofit2.Response
import retrofit2.http.GET

interface OurAppApiMethods {
    @GET("/recommend/links.php?platform=android&partner=1&package=org.fenromex.pdd.lite")
    suspend fun getOurApps(): Response<List<Any>>
}
