/*
 * Declares the Retrofit client for the store backend, with four suspend POST calls. Each call
 * sends its "X-Auth" value as a header and a typed JSON body. It returns Retrofit's Response
 * wrapper, so callers must check the status code and body themselves. Paths have no leading slash,
 * so they resolve under the base URL's own path.
 */
package com.exam.data.billing.data.storage.raystore

import app.core.RayStoreRequestEmailVerificationByEmailRequest
import app.core.RayStoreRequestEmailVerificationByEmailResponse
import app.core.RayStoreGetPurchasesRequest
import app.core.UrlRequest
import app.core.UrlResponse
import app.core.RayStoreVerifyEmailByCodeRequest
import app.core.RayStoreVerifyEmailByCodeResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface RayStoreServerStorage {

    /**
     * Posts a UrlRequest and returns a UrlResponse; nothing else here depends on it.
     */
    @POST("get_url/")
    suspend fun getUrl(
        @Header("X-Auth") authHeader: String,
        @Body body: UrlRequest,
    ): Response<UrlResponse>

    /** The store's product list (RayStoreRepository). */
    @POST("get_purchases_list/")
    suspend fun getPurchases(
        @Header("X-Auth") authHeader: String,
        @Body body: RayStoreGetPurchasesRequest,
    ): Response<com.exam.data.ray_store.repository.RayStoreGetPurchasesResponse>

    /**
     * Asks the server to send a code to an email; verifyEmailByCode later submits that code.
     */
    @POST("request-code/")
    suspend fun requestEmailVerificationByEmail(
        @Header("X-Auth") authHeader: String,
        @Body body: RayStoreRequestEmailVerificationByEmailRequest,
    ): Response<RayStoreRequestEmailVerificationByEmailResponse>

    /**
     * Second step of the email flow: submits the received code for checking.
     */
    @POST("verify-code/")
    suspend fun verifyEmailByCode(
        @Header("X-Auth") authHeader: String,
        @Body body: RayStoreVerifyEmailByCodeRequest,
    ): Response<RayStoreVerifyEmailByCodeResponse>
}
