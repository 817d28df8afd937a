/*
 * Retrofit endpoints that each post their request body with an X-Auth header. Results come wrapped
 * in Response, so callers can check the HTTP status before reading the body.
 */
package com.exam.data.ray_store.repository

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RayStoreApiMethods {
    @POST("get_purchases_list/")
    suspend fun getPurchases(
        @Header("X-Auth") authHeader: String,
        @Body body: RayStoreGetPurchasesRequest,
    ): Response<RayStoreGetPurchasesResponse>

    @POST("get_url/")
    suspend fun getUrl(
        @Header("X-Auth") authHeader: String,
        @Body body: RayStoreGetUrlRequest,
    ): Response<RayStoreGetUrlResponse>
}
