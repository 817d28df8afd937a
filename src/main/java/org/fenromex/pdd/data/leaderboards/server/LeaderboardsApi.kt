/*
 * Declares the Retrofit contract for the leaderboard server. Every method is a suspend POST, and
 * its body object is serialized by whatever converter the Retrofit instance was built with. Each
 * call carries an Authorization header and a Date header that the caller passes in, so producing
 * those values is the caller's job, not this interface's. Results come back wrapped in
 * retrofit2.Response, so HTTP error codes do not throw and callers must check isSuccessful or the
 * code before reading body(). Connection failures still surface as exceptions from the suspended
 * call.
 */
package org.fenromex.pdd.data.leaderboards.server

import com.exam.data.leaderboard.server.model.request.LeaderboardAdditionalInfoRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsChangeUserIconRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsGetLeaderboardRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsGetLeaguesRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsIconListRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsRegisterUserRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsRenameUserRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsSendUserPointsRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsUpdatePushTokenRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsUserInfoRequest
import com.exam.data.leaderboard.server.model.response.LeaderboardsAuthTestResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsBaseResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardWithLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsIconListResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsRegisterResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * All paths start with a slash, so Retrofit resolves each one against the host of the base URL and
 * drops any path the base URL carries. For example, a base URL ending in /api/ still sends
 * "/v1/get-leagues" to /v1/get-leagues at the root of the host.
 */
interface LeaderboardsApi {

    //лидерборды------------------------------------------------------------
    @POST("/v1/get-leaderboards")
    suspend fun getLeaderboard(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsGetLeaderboardRequest
    ): Response<LeaderboardsGetLeaderboardResponse>

    /**
     * Takes the same request type as getLeaderboard. It differs only in the endpoint and in the
     * response model it is parsed into.
     */
    @POST("/v1/get-leaderboards-league")
    suspend fun getLeaderboardWithLeagues(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsGetLeaderboardRequest
    ): Response<LeaderboardsGetLeaderboardWithLeaguesResponse>

    /**
     * Uses its own leagues request and response types rather than the leaderboard ones.
     */
    @POST("/v1/get-leagues")
    suspend fun getLeagues(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsGetLeaguesRequest
    ): Response<LeaderboardsGetLeaguesResponse>

    /**
     * Sends the same request type as getUserInfo and parses the reply into the same user info
     * model, so one mapping path serves both calls.
     */
    @POST("/v1/get-random-user")
    suspend fun getRandomUserInfo(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsUserInfoRequest
    ): Response<LeaderboardsUserInfoResponse>

    /**
     * The response body is null on non-2xx codes, so the icon list should be read only after
     * checking the status.
     */
    @POST("/v1/get-icons")
    suspend fun getIconList(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsIconListRequest
    ): Response<LeaderboardsIconListResponse>

    /**
     * Returns only the shared base response, so success is judged from the HTTP status and that
     * base model rather than from returned data.
     */
    @POST("/v1/update-icon")
    suspend fun changeUserIcon(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsChangeUserIconRequest
    ): Response<LeaderboardsBaseResponse>

    /**
     * Like the icon update, this carries its own request type but shares the base response.
     */
    @POST("/v1/update-additional-data")
    suspend fun sendAdditionalData(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardAdditionalInfoRequest
    ): Response<LeaderboardsBaseResponse>

    //информация о пользователе

    @POST("/v1/get-user")
    suspend fun getUserInfo(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsUserInfoRequest
    ): Response<LeaderboardsUserInfoResponse>

    // регистрация, отправка данных------------------------------------------------------------------------------------------

    @POST("/v1/registration")
    suspend fun registerUser(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body userInfo: LeaderboardsRegisterUserRequest
    ): Response<LeaderboardsRegisterResponse>


    /**
     * Returns the shared base response like the other update calls.
     */
    @POST("/v1/update-firebase-token")
    suspend fun updatePushToken(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsUpdatePushTokenRequest
    ): Response<LeaderboardsBaseResponse>


    /**
     * Returns only the shared base response, so callers learn nothing about the stored points
     * beyond the status.
     */
    @POST("/v1/update-points")
    suspend fun sendUserPoints(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsSendUserPointsRequest
    ): Response<LeaderboardsBaseResponse>


    /**
     * Takes the same body type as sendUserPoints but targets the test endpoint and reads a
     * dedicated auth test model.
     */
    @POST("/v1/test-auth")
    suspend fun authTest(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body body: LeaderboardsSendUserPointsRequest
    ): Response<LeaderboardsAuthTestResponse>

    @Headers("Accept: application/json")
    @POST("/v1/rename")
    suspend fun renameUser(
        @Header("Authorization") authHeader: String,
        @Header("Date") date: String,
        @Body requestBody: LeaderboardsRenameUserRequest
    ): Response<LeaderboardsBaseResponse>

}
