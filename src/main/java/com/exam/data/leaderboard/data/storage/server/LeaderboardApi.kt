/*
 * Declares the Retrofit client for the leaderboard server as ten suspend POST calls. Every call
 * takes an "Authorization" header and a "Date" header as caller-built strings, so the caller must
 * produce both values for each request. Each path starts with "/", so Retrofit resolves it against
 * the host root and drops any path in the base URL. Each call returns Retrofit's Response, which
 * does not throw on HTTP error codes; network failures still throw from the suspend call.
 */
package com.exam.data.leaderboard.data.storage.server

import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardAdditionalInfoRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardChangeUserIconRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardIconListRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardRegisterUserRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardRenameUserRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardSendUserPointsRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardUpdatePushTokenRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardUserInfoRequest
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardAuthTestResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardBaseResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardIconListResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardRegisterResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardUserInfoResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

interface LeaderboardApi {
    /**
     * Checks the auth headers; it reuses the points request type as its body.
     */
    @POST("/v1/test-auth")
    suspend fun authTest(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body body: LeaderboardSendUserPointsRequest
    ): Response<LeaderboardAuthTestResponse>

    /**
     * Registers a user and returns LeaderboardRegisterResponse rather than the shared base
     * response.
     */
    @POST("/v1/registration")
    suspend fun registerUser(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body userInfo: LeaderboardRegisterUserRequest
    ): Response<LeaderboardRegisterResponse>

    /**
     * Uploads the user's points and reads back only the shared base response.
     */
    @POST("/v1/update-points")
    suspend fun sendUserPoints(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardSendUserPointsRequest
    ): Response<LeaderboardBaseResponse>

    /**
     * Uploads extra user data, with the same response handling as the points update.
     */
    @POST("/v1/update-additional-data")
    suspend fun sendAdditionalData(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardAdditionalInfoRequest
    ): Response<LeaderboardBaseResponse>

    /**
     * Only call with a fixed Accept header, added next to the per-call Authorization and Date.
     */
    @Headers("Accept: application/json")
    @POST("/v1/rename")
    suspend fun renameUser(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardRenameUserRequest
    ): Response<LeaderboardBaseResponse>

    /**
     * Sets the user's icon; pick the icon from getIconList's results.
     */
    @POST("/v1/update-icon")
    suspend fun changeUserIcon(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardChangeUserIconRequest
    ): Response<LeaderboardBaseResponse>

    /**
     * Uses the same request type as getRandomUserInfo; only the path differs.
     */
    @POST("/v1/get-user")
    suspend fun getUserInfo(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardUserInfoRequest
    ): Response<LeaderboardUserInfoResponse>

    /**
     * Fetches a random user's info with the same body and response types as getUserInfo.
     */
    @POST("/v1/get-random-user")
    suspend fun getRandomUserInfo(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardUserInfoRequest
    ): Response<LeaderboardUserInfoResponse>

    /**
     * Sends the device push token to the server.
     */
    @POST("/v1/update-firebase-token")
    suspend fun updatePushToken(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardUpdatePushTokenRequest
    ): Response<LeaderboardBaseResponse>

    /**
     * Returns the available icons as LeaderboardIconListResponse.
     */
    @POST("/v1/get-icons")
    suspend fun getIconList(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardIconListRequest
    ): Response<LeaderboardIconListResponse>
}
