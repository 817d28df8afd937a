/*
 * Wraps the leaderboard server's POST routes as suspend calls that return ApiResult. Most public
 * methods create an ApiRequest with a method and path, then set its callback. The callback builds
 * a body carrying appInfo.promocode, serializes it with json for the signed headers, and passes
 * the headers, request.nonce and body to LeaderboardApi. executeForResult or executeForUnit then
 * runs that callback and turns the HTTP outcome and the body's status into Success or Failure,
 * using mapError for server codes. The four league and profile queries skip the callback and go
 * through executeLeaderboards on a lazily created LeaderboardsApi.
 */
package app.core

import com.exam.data.leaderboard.data.storage.server.LeaderboardApi
import com.exam.data.leaderboard.data.storage.server.model.request.AdditionalData
import com.exam.data.leaderboard.data.storage.server.model.request.DailyStreakInfo
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardAdditionalInfoRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardChangeUserIconRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardIconListRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardPointInfo
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardRegisterUserRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardRenameUserRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardSendUserPointsRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardUpdatePushTokenRequest
import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardUserInfoRequest
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardAbstractResponse
import com.exam.data.leaderboard.server.model.request.LeaderboardsGetLeaderboardRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsGetLeaguesRequest
import com.exam.data.leaderboard.server.model.request.LeaderboardsUserInfoRequest
import com.exam.data.leaderboard.server.model.response.LeaderboardsAbstractResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardWithLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse
import org.fenromex.pdd.data.leaderboards.server.LeaderboardsApi
import retrofit2.Response
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.joda.time.LocalDateTime
import java.io.IOException
import kotlin.random.Random

/**
 * Apart from the lazily created leaderboardsApi, this class keeps no mutable state of its own.
 * appInfo.promocode goes into every request body built here, and json is used both to serialize
 * bodies for signing and to create leaderboardsApi.
 */
class LeaderboardClient(
    private val appInfo: AppInfo,
    private val leaderboardApi: LeaderboardApi,
    private val json: Json
) {

    /**
     * Fetches user info through getRandomUserInfo for the given userId. Unlike getUser, it has no
     * -1 check and always sends the request.
     */
    suspend fun getRandomUser(userId: Int): ApiResult<LeaderboardAbstractResponse> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/get-random-user"
        )
        // The callback only runs when executeForResult invokes it. Building and serializing the
        // body therefore happens inside that method's try block, and a serialization exception
        // becomes UnexpectedError rather than escaping.
        request.callback = {
            val body = LeaderboardUserInfoRequest(userId = userId, bundleId = appInfo.promocode)
            val serialized = json.encodeToString(body)

            leaderboardApi.getRandomUserInfo(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForResult(request)
    }

    /**
     * -1 is treated as the not-registered marker. The method fails with UserNotRegistered before
     * any request is built, which is the same error type that the server's code 10 maps to.
     */
    suspend fun getUser(userId: Int): ApiResult<LeaderboardAbstractResponse> {
        if (userId == -1) {
            return ApiResult.Failure(ErrorInfo.MessageError.UserNotRegistered("User not registered"))
        }
        val request = ApiRequest(
            method = "POST",
            path = "/v1/get-user"
        )
        request.callback = {
            val body = LeaderboardUserInfoRequest(userId = userId, bundleId = appInfo.promocode)
            val serialized = json.encodeToString(body)

            leaderboardApi.getUserInfo(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForResult(request)
    }

    /**
     * Registers a user under name and sends token as amplitudeId. The reply comes back as the
     * generic LeaderboardAbstractResponse, so callers must read its fields themselves.
     */
    suspend fun registerUser(
        token: String,
        name: String
    ): ApiResult<LeaderboardAbstractResponse> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/registration"
        )
        // iconId is drawn anew each time the callback runs. Random.nextInt(1, 9) excludes the
        // upper bound, so the value is one of 1 through 8.
        request.callback = {
            val body = LeaderboardRegisterUserRequest(
                nickname = name,
                iconId = Random.nextInt(1, 9),
                amplitudeId = token,
                bundleId = appInfo.promocode
            )
            val serialized = json.encodeToString(body)

            leaderboardApi.registerUser(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForResult(request)
    }

    /**
     * Only success or failure matters here, so executeForUnit drops the reply body once its status
     * is ok.
     */
    suspend fun renameUser(userId: Int, newName: String): ApiResult<Unit> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/rename"
        )
        request.callback = {
            val body = LeaderboardRenameUserRequest(
                userId = userId,
                bundleId = appInfo.promocode,
                newName = newName
            )
            val serialized = json.encodeToString(body)

            leaderboardApi.renameUser(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForUnit(request)
    }

    /**
     * The whole points list is sent in one body; an empty list is still sent as an empty
     * pointsData rather than skipped.
     */
    suspend fun updatePoints(userId: Int, points: List<LeaderboardPointInfo>): ApiResult<Unit> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/update-points",
        )
        request.callback = {
            val body = LeaderboardSendUserPointsRequest(
                userId = userId,
                bundleId = appInfo.promocode,
                pointsData = points
            )
            val serialized = json.encodeToString(body)

            // The signature is built directly from the request's method, path and nonce
            leaderboardApi.sendUserPoints(
                RequestSigner.sign(request.method, request.path, serialized, request.nonce),
                request.nonce,
                body
            )
        }

        return executeForUnit(request)
    }

    /**
     * All three data fields are optional. A null streakValue leaves dailyStreakInfo null, while
     * language and email are passed through unchanged, null or not.
     */
    suspend fun updateAdditionalData(
        userId: Int,
        streakValue: Int?,
        language: String?,
        email: String?
    ): ApiResult<Unit> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/update-additional-data"
        )
        request.callback = {
            val streak = if (streakValue != null) {
                // The local time is converted to a DateTime in the default zone and its epoch
                // milliseconds are divided by 1000, so date carries whole seconds. The timezone
                // label is taken from a separate LocalDateTime.now() call.
                val millis = LocalDateTime.now().toDateTime().millis / 1000
                DailyStreakInfo(
                    streak = streakValue,
                    date = millis,
                    timezone = LocalDateTime.now().getUtcOffsetLabel()
                )
            } else null

            val data = AdditionalData(
                dailyStreakInfo = streak,
                language = language,
                email = email
            )
            val body = LeaderboardAdditionalInfoRequest(
                userId = userId,
                bundleId = appInfo.promocode,
                data = data
            )
            val serialized = json.encodeToString(body)

            leaderboardApi.sendAdditionalData(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForUnit(request)
    }

    /** The icons users of this app can pick; the reply is a LeaderboardIconListResponse. */
    suspend fun getIconList(): ApiResult<LeaderboardAbstractResponse> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/get-icons"
        )
        // Only bundleId goes into this body, so the icon list depends on the app and not on any
        // user.
        request.callback = {
            val body = LeaderboardIconListRequest(
                bundleId = appInfo.promocode
            )
            val serialized = json.encodeToString(body)
            leaderboardApi.getIconList(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForResult(request)
    }

    /**
     * newIconId is sent exactly as given, with no local range check; a server error code 40 comes
     * back as IconIdNotFound.
     */
    suspend fun changeUserIcon(userId: Int, iconId: Int): ApiResult<Unit> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/update-icon"
        )
        request.callback = {
            val body = LeaderboardChangeUserIconRequest(
                userId = userId,
                bundleId = appInfo.promocode,
                newIconId = iconId
            )
            val serialized = json.encodeToString(body)
            leaderboardApi.changeUserIcon(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForUnit(request)
    }

    /**
     * The push token goes to the update-firebase-token route through updatePushToken, and on
     * success the result carries no data.
     */
    suspend fun updateFirebaseToken(userId: Int, token: String): ApiResult<Unit> {
        val request = ApiRequest(
            method = "POST",
            path = "/v1/update-firebase-token"
        )
        request.callback = {
            val body = LeaderboardUpdatePushTokenRequest(
                userId = userId,
                bundleId = appInfo.promocode,
                token = token
            )
            val serialized = json.encodeToString(body)
            leaderboardApi.updatePushToken(
                RequestHeaders.build(request, serialized),
                request.nonce,
                body
            )
        }

        return executeForUnit(request)
    }


    /**
     * Turns a prepared request into an ApiResult. An unsuccessful HTTP reply or an empty body
     * gives NetworkError. A body with status ok gives Success with that body, status error goes
     * through mapError, and any other status gives UnexpectedError.
     */
    private suspend fun executeForResult(
        request: ApiRequest
    ): ApiResult<LeaderboardAbstractResponse> {
        return try {
            // A request that fails isValid returns UnexpectedError without its callback ever
            // running.
            if (!request.isValid()) {
                return ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
            }

            // The callback builds, signs and sends the body here, so exceptions thrown while
            // serializing or sending are caught by the clauses below.
            val response = request.callback!!()
            val body = response.body()
            when {
                // For example, HTTP 200 with status error and code 20 yields
                // Failure(WrongNickname(message)). If the error object is null, the code falls
                // back to -1 and the result is UnexpectedError.
                response.isSuccessful && body != null -> {
                    when (body.status) {
                        "ok" -> ApiResult.Success(body)
                        "error" -> ApiResult.Failure(
                            mapError(
                                code = body.error?.code ?: -1,
                                message = body.error?.message
                            )
                        )

                        else -> ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
                    }
                }
                else -> ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
            }
        } catch (e: IOException) {
            // IOException has to be caught before the general Exception clause because it is a
            // subclass; in the reverse order, connection failures would be reported as
            // UnexpectedError.
            ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
        } catch (e: Exception) {
            ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
        }
    }

    /**
     * Follows the same steps and outcomes as executeForResult, except that a successful reply
     * yields Success(Unit), so callers get none of the response fields.
     */
    private suspend fun executeForUnit(
        request: ApiRequest
    ): ApiResult<Unit> {
        return try {
            if (!request.isValid()) {
                return ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
            }

            val response = request.callback!!()
            val body = response.body()

            when {
                response.isSuccessful && body != null -> {
                    when (body.status) {
                        "ok" -> ApiResult.Success(Unit)
                        "error" -> ApiResult.Failure(mapError(body.error?.code ?: -1, body.error?.message))
                        else -> ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
                    }
                }

                else -> ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
            }
        } catch (e: IOException) {
            ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
        } catch (e: Exception) {
            ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
        }
    }

    private fun mapError(code: Int, message: String?): ErrorInfo {
        // Maps a server error code to an ErrorInfo. Any code not listed, including the -1 used when
        // the error object is missing, becomes UnexpectedError.
        return when(code) {
            // message is passed through as given, possibly null, into each MessageError; the
            // UnexpectedError fallback carries no message.
            1 -> ErrorInfo.MessageError.BundleIdNotFound(message)
            10 -> ErrorInfo.MessageError.UserNotRegistered(message)
            // Codes 11 and 12 produce the same BundleIdNotFound error as code 1, so callers cannot tell these
            // three apart.
            11 -> ErrorInfo.MessageError.BundleIdNotFound(message)
            12 -> ErrorInfo.MessageError.BundleIdNotFound(message)
            20 -> ErrorInfo.MessageError.WrongNickname(message)
            21 -> ErrorInfo.MessageError.NoIconsForApp(message)
            40 -> ErrorInfo.MessageError.IconIdNotFound(message)
            52 -> ErrorInfo.MessageError.PointsWrongFormat(message)
            else -> ErrorInfo.GenericError.UnexpectedError
        }
    }


    // The older leaderboard screens' routes (league table, leagues, another user's profile) stand on the
    // intermediate LeaderboardsApi, built on the same host and signed the same way.
    private val leaderboardsApi: LeaderboardsApi by lazy { LeaderboardApiFactory.provideLeaderboards(json) }

    /**
     * Signed the same way as the other routes, but executeLeaderboards builds its own ApiRequest
     * for the path instead of relying on a callback set beforehand.
     */
    suspend fun getLeaderboard(userId: Int): ApiResult<LeaderboardsGetLeaderboardResponse> =
        LeaderboardsGetLeaderboardRequest(appInfo.promocode, userId).let { body ->
            executeLeaderboards("/v1/get-leaderboards", json.encodeToString(body)) { auth, date -> leaderboardsApi.getLeaderboard(auth, date, body) }
        }

    /**
     * Sends the same request type as getLeaderboard to a different path and parses the reply as
     * the with-leagues response type.
     */
    suspend fun getLeaderboardWithLeagues(userId: Int): ApiResult<LeaderboardsGetLeaderboardWithLeaguesResponse> =
        LeaderboardsGetLeaderboardRequest(appInfo.promocode, userId).let { body ->
            executeLeaderboards("/v1/get-leaderboards-league", json.encodeToString(body)) { auth, date -> leaderboardsApi.getLeaderboardWithLeagues(auth, date, body) }
        }

    /**
     * The reply is typed as LeaderboardsGetLeaguesResponse, so on success callers get the league
     * data without any cast.
     */
    suspend fun getLeagues(userId: Int): ApiResult<LeaderboardsGetLeaguesResponse> =
        LeaderboardsGetLeaguesRequest(appInfo.promocode, userId).let { body ->
            executeLeaderboards("/v1/get-leagues", json.encodeToString(body)) { auth, date -> leaderboardsApi.getLeagues(auth, date, body) }
        }

    /**
     * Unlike getUser, this has no -1 check. Its request type takes userId before the promocode,
     * which is the reverse of the league requests above.
     */
    suspend fun getUserInfo(userId: Int): ApiResult<LeaderboardsUserInfoResponse> =
        LeaderboardsUserInfoRequest(userId, appInfo.promocode).let { body ->
            executeLeaderboards("/v1/get-user", json.encodeToString(body)) { auth, date -> leaderboardsApi.getUserInfo(auth, date, body) }
        }

    /** [executeForResult] for the LeaderboardsApi answers: same signing, status and error mapping. */
    private suspend fun <T : LeaderboardsAbstractResponse> executeLeaderboards(
        path: String,
        serialized: String,
        call: suspend (String, String) -> Response<T>,
    ): ApiResult<T> = try {
        // A fresh ApiRequest is made on every call to supply the nonce. Because it is created
        // inside the try, failures here also map to an error result.
        val request = ApiRequest(method = "POST", path = path)
        // The same request object feeds both the header builder and the nonce argument, so the
        // headers and the second call argument come from one request.
        val response = call(RequestHeaders.build(request, serialized), request.nonce)
        val body = response.body()
        // Unlike executeForResult, no isValid check runs, and Success keeps the typed response T.
        when {
            response.isSuccessful && body != null -> when (body.status) {
                "ok" -> ApiResult.Success(body)
                "error" -> ApiResult.Failure(mapError(body.error?.code ?: -1, body.error?.message))
                else -> ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
            }
            else -> ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
        }
    } catch (e: IOException) {
        // I/O failures during the call give NetworkError; any other exception falls through to the
        // next clause and gives UnexpectedError.
        ApiResult.Failure(ErrorInfo.GenericError.NetworkError)
    } catch (e: Exception) {
        ApiResult.Failure(ErrorInfo.GenericError.UnexpectedError)
    }
}
