/*
 * Keeps this install's leaderboard identity and talks to the server through LeaderboardClient,
 * with LeaderboardSharedPrefsStorage as its only store: the leaderboard id (-1 until
 * registration), the nickname and the points still waiting to be sent. Registration, through
 * fetchUserProfile and the methods built on it, writes the id the server returns. Every per-user
 * request reads that id back from storage, so registration has to succeed before the rest can
 * work. Most screen-facing methods await one client call and turn its ApiResult into exactly one
 * callback, each with its own mapping of errors. submitScore and update send in the background and
 * report nothing.
 */
package app.core

import com.exam.data.leaderboard.data.storage.server.model.request.LeaderboardPointInfo
import kotlinx.coroutines.launch
import com.exam.data.leaderboard.data.storage.server.model.response.Icon
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardAbstractResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardIconListResponse
import com.exam.data.leaderboard.data.storage.server.model.response.LeaderboardRegisterResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaderboardWithLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsGetLeaguesResponse
import com.exam.data.leaderboard.server.model.response.LeaderboardsUserInfoResponse

/**
 * The leaderboard profile of this install: [LeaderboardSharedPrefsStorage] keeps it on the device,
 * [LeaderboardClient] registers it with the server.
 */
class LeaderboardRepository(
    val storage: LeaderboardSharedPrefsStorage,
    private val client: LeaderboardClient,
) {
    /** Synced once this install holds the id the leaderboard server gave it. */
    fun isSynced(): Boolean = storage.getUserId() != -1

    /** Whether this install has its leaderboard id, which every per-user call sends. */
    fun isListIdPresent(): Boolean = isSynced()

    /**
     * Registers this install under its nickname, with the app's [userId], and keeps the id the
     * server answers with. A failure leaves it unsynced, so the next start tries again.
     */
    suspend fun sync(userId: String) {
        // The ApiResult is dropped, so a failed registration is silent here; callers that must
        // react use fetchUserProfile or register instead.
        fetchUserProfile(userId)
    }

    /** Registers this install as [sync] does and returns the server's answer. */
    suspend fun fetchUserProfile(userId: String): ApiResult<LeaderboardAbstractResponse> {
        // Registration always carries the stored nickname, not one passed in; a refused nickname
        // comes back as a Failure and leaves the stored id as it was.
        val result = client.registerUser(userId, storage.getNickname())
        if (result is ApiResult.Success) {
            // A Success whose body is not a LeaderboardRegisterResponse, or whose id is -1, stores
            // nothing and is still returned as Success. That is why registerNickname, setUserIcon
            // and register check isSynced again after a success.
            val id = (result.value as? LeaderboardRegisterResponse)?.id ?: -1
            if (id != -1) storage.setUserId(id)
        }
        return result
    }

    /** The leaderboard id of this install, -1 before registration. */
    fun numericId(): Int = storage.getUserId()

    /** The leaderboard user of this install, as kept on the device. */
    fun getUser(): LeaderboardUser = LeaderboardUser(storage)

    /** The user's leaderboard profile; id -1 fails locally as not registered. */
    suspend fun fetchUserInfo(id: Int): ApiResult<LeaderboardAbstractResponse> = client.getUser(id)

    /**
     * There is no isSynced check here, so before registration the token goes out with id -1, as it
     * does in updateStreak below.
     */
    suspend fun sendPushToken(token: String): ApiResult<Unit> =
        client.updateFirebaseToken(storage.getUserId(), token)

    /** Sends the daily streak (null sends none) with the optional language and email. */
    suspend fun updateStreak(streak: Int?, language: String?, email: String?): ApiResult<Unit> =
        client.updateAdditionalData(storage.getUserId(), streak, language, email)

    /** Renames the user on the server; the nickname is kept on the device only once it is accepted. */
    suspend fun updateNickname(nickname: String): ApiResult<Unit> {
        // The nickname is stored only after the server accepts it, so a failed rename leaves the
        // old one on the device and in later registrations.
        val result = client.renameUser(storage.getUserId(), nickname)
        if (result is ApiResult.Success) storage.setNickname(nickname)
        return result
    }

    /**
     * [updateNickname] with one callback per outcome: [onUnauthorized] when this install has no
     * leaderboard id yet or the server does not know it (register, then retry), [onConflict] when
     * the server refuses the nickname, [onServerError] when the server cannot be reached.
     */
    suspend fun changeNickname(
        newNickname: String,
        onOk: () -> Unit,
        onUnauthorized: () -> Unit,
        onConflict: (ErrorInfo) -> Unit,
        onBadRequest: (ErrorInfo) -> Unit,
        onServerError: (ErrorInfo) -> Unit,
        onUnknownError: (ErrorInfo) -> Unit,
    ) {
        // Returns before any request when no id is stored; otherwise an unsynced rename would go
        // out with id -1.
        if (!isSynced()) return onUnauthorized()
        // The branches are tried in order: UserNotRegistered and WrongNickname must stay above the
        // general MessageError branch, or they would land in onBadRequest.
        when (val result = updateNickname(newNickname)) {
            is ApiResult.Success -> onOk()
            is ApiResult.Failure -> when (val error = result.error) {
                is ErrorInfo.MessageError.UserNotRegistered -> onUnauthorized()
                is ErrorInfo.MessageError.WrongNickname -> onConflict(error)
                is ErrorInfo.MessageError -> onBadRequest(error)
                ErrorInfo.GenericError.NetworkError -> onServerError(error)
                ErrorInfo.GenericError.UnexpectedError -> onUnknownError(error)
            }
        }
    }

    /**
     * [changeNickname] for the first-nickname screen: [onUserError] when the server refuses the
     * nickname or does not know this install, [onKickError] when it does not know this app; every
     * other failure goes to [onError]. [onEventError] and [onLocationError] are kept for callers
     * that tell those apart; this server reports neither.
     */
    suspend fun changeNickname(
        nickname: String,
        onSuccess: () -> Unit,
        onKickError: (ErrorInfo) -> Unit,
        onUserError: (ErrorInfo) -> Unit,
        onEventError: (ErrorInfo) -> Unit,
        onLocationError: (ErrorInfo) -> Unit,
        onError: (ErrorInfo) -> Unit,
    ) {
        // Unlike the other overload, this one makes no isSynced check, so an unsynced install
        // still sends the rename, with id -1. UserNotRegistered and WrongNickname both go to
        // onUserError. onEventError and onLocationError are never called here, and every other
        // failure, network ones included, goes to onError.
        when (val result = updateNickname(nickname)) {
            is ApiResult.Success -> onSuccess()
            is ApiResult.Failure -> when (val error = result.error) {
                is ErrorInfo.MessageError.UserNotRegistered,
                is ErrorInfo.MessageError.WrongNickname -> onUserError(error)
                is ErrorInfo.MessageError.BundleIdNotFound -> onKickError(error)
                else -> onError(error)
            }
        }
    }

    /**
     * Registers this install as [fetchUserProfile] does, with one callback per outcome:
     * [onConflict] when the server refuses the stored nickname, [onForbidden] when it does not know
     * this app, [onServerError] when it cannot be reached.
     */
    suspend fun registerNickname(
        userId: String,
        onOk: () -> Unit,
        onConflict: () -> Unit,
        onServerError: () -> Unit,
        onBadRequest: () -> Unit,
        onForbidden: () -> Unit,
        onUnknownError: () -> Unit,
    ) {
        // A Success counts only if an id was stored; otherwise onUnknownError runs. WrongNickname
        // and BundleIdNotFound sit above the general MessageError branch, so any other server
        // message, UserNotRegistered included, goes to onBadRequest.
        when (val result = fetchUserProfile(userId)) {
            is ApiResult.Success -> if (isSynced()) onOk() else onUnknownError()
            is ApiResult.Failure -> when (result.error) {
                is ErrorInfo.MessageError.WrongNickname -> onConflict()
                is ErrorInfo.MessageError.BundleIdNotFound -> onForbidden()
                is ErrorInfo.MessageError -> onBadRequest()
                ErrorInfo.GenericError.NetworkError -> onServerError()
                ErrorInfo.GenericError.UnexpectedError -> onUnknownError()
            }
        }
    }

    /** The profile as kept on the device (nickname, icon URL, id). */
    fun preferences(): LeaderboardSharedPrefsStorage = storage

    /**
     * Loads the icons users of this app can pick: [onNoConnectionError] when the server cannot be
     * reached, [onServerError] when it answers with its own error, [onFailure] otherwise.
     */
    suspend fun loadIcons(
        onSuccess: (List<Icon>) -> Unit,
        onNoConnectionError: () -> Unit,
        onFailure: () -> Unit,
        onServerError: () -> Unit,
    ) {
        // A Success whose body is not an icon list falls through the safe cast to onFailure, the
        // same callback an unexpected error reaches.
        when (val result = client.getIconList()) {
            is ApiResult.Success -> (result.value as? LeaderboardIconListResponse)?.let { onSuccess(it.icons) } ?: onFailure()
            is ApiResult.Failure -> when (result.error) {
                ErrorInfo.GenericError.NetworkError -> onNoConnectionError()
                is ErrorInfo.MessageError -> onServerError()
                else -> onFailure()
            }
        }
    }

    /**
     * Makes the icon with id [index] this user's icon on the server. [unauthorized] when this
     * install has no leaderboard id or the server does not know it (register, then retry);
     * [onNoConnectionError] when the server cannot be reached. [notConnected] is kept for callers
     * that check the connection first; this repository reports it through [onNoConnectionError].
     */
    suspend fun selectIcon(
        index: Int,
        onSuccess: () -> Unit,
        unauthorized: () -> Unit,
        notConnected: () -> Unit,
        onNoConnectionError: () -> Unit,
        onFailure: () -> Unit,
        onServerError: () -> Unit,
    ) {
        // No request is made without a stored id. That case and the server's UserNotRegistered
        // both go to unauthorized, and notConnected is never called because network failures go to
        // onNoConnectionError.
        if (!isSynced()) return unauthorized()
        when (val result = client.changeUserIcon(storage.getUserId(), index)) {
            is ApiResult.Success -> onSuccess()
            is ApiResult.Failure -> when (result.error) {
                is ErrorInfo.MessageError.UserNotRegistered -> unauthorized()
                ErrorInfo.GenericError.NetworkError -> onNoConnectionError()
                is ErrorInfo.MessageError -> onServerError()
                else -> onFailure()
            }
        }
    }

    /**
     * Registers this install again under the app's [userId] (as [fetchUserProfile]), so a following
     * [selectIcon] is sent with a leaderboard id the server knows. [notConnected] is kept as in
     * [selectIcon].
     */
    suspend fun setUserIcon(
        userId: String,
        onSuccess: () -> Unit,
        onNoConnectionError: () -> Unit,
        onUserNotFoundError: () -> Unit,
        onFailure: () -> Unit,
        notConnected: () -> Unit,
        onServerError: () -> Unit,
    ) {
        // Only registration happens here; no icon is sent. A Success that left no id stored is
        // reported through onUserNotFoundError, as the server's UserNotRegistered is, and
        // notConnected is never called.
        when (val result = fetchUserProfile(userId)) {
            is ApiResult.Success -> if (isSynced()) onSuccess() else onUserNotFoundError()
            is ApiResult.Failure -> when (result.error) {
                is ErrorInfo.MessageError.UserNotRegistered -> onUserNotFoundError()
                ErrorInfo.GenericError.NetworkError -> onNoConnectionError()
                is ErrorInfo.MessageError -> onServerError()
                else -> onFailure()
            }
        }
    }

    /**
     * Queues [points] with the points still waiting from earlier failed sends and sends them all,
     * stamped now (in seconds). If the send fails, they are queued again for the next call.
     */
    suspend fun addPoints(points: Int): ApiResult<Unit> {
        // The new points are queued first, so they go out in one request with anything left from
        // earlier failures. Every queued entry is stamped with the same current second, not the
        // time it was earned. For example, with 3 left from a failed send, addPoints(5) queues 5,
        // and one request carries both entries under one timestamp.
        storage.addPoints(listOf(points))
        val pending = storage.getPoints()
        // Epoch milliseconds are cut down to whole seconds, so 12 345 ms becomes 12.
        val now = System.currentTimeMillis() / 1000
        val result = client.updatePoints(storage.getUserId(), pending.map { LeaderboardPointInfo(points = it, timestamp = now) })
        // Only a Failure hands the list that was read back to storage; a Success returns without
        // touching the queue again.
        if (result is ApiResult.Failure) storage.addPoints(pending)
        return result
    }

    /**
     * Sends a score of the older result screens in the background: a streak as the user's streak,
     * other scores as points.
     */
    fun submitScore(score: Int, type: LeaderboardTypes) {
        // A new scope is made on each call and kept nowhere, so nothing here can cancel the send,
        // the calling screen may be gone when it ends, and the result is dropped.
        CoroutineScopes.create(Dispatchers2.io()).launch {
            // Only Streaks goes to updateStreak, with no language or email; every other type adds
            // the score as points and joins the queue.
            if (type == LeaderboardTypes.Streaks) updateStreak(score, null, null) else addPoints(score)
        }
    }

    /** Sends [points] in the background, with the points still queued from failed sends. */
    fun update(points: Int, authLevel: AuthLevel) {
        // This is the same background send as submitScore's points branch, on a fresh IO scope per
        // call, and its result is dropped.
        CoroutineScopes.create(Dispatchers2.io()).launch { addPoints(points) }
    }

    // The older profile screens (own and other users' profiles) ---------------------------------

    /** The leaderboard user of this install, as [getUser]. */
    val localUser: LeaderboardUser
        get() = getUser()

    /** This install's user as the own profile screen reads it; [loadUserInfo] of it updates the store. */
    val userStore: LeaderboardUserStore by lazy { LeaderboardUserStore(storage) }

    /**
     * Loads the leagues for this install: [onDisconnect] when the server cannot be reached,
     * [onRequestFail] when it answers with its own error, [onOtherError] otherwise.
     */
    suspend fun loadLeagues(
        onSuccess: (LeaderboardsGetLeaguesResponse) -> Unit,
        onDisconnect: (ErrorInfo) -> Unit,
        onRequestFail: (ErrorInfo) -> Unit,
        onOtherError: (ErrorInfo) -> Unit,
    ) {
        // Asks with whatever id is stored, -1 included. NetworkError is matched before the general
        // MessageError branch, and anything else, such as UnexpectedError, goes to onOtherError.
        when (val result = client.getLeagues(storage.getUserId())) {
            is ApiResult.Success -> onSuccess(result.value)
            is ApiResult.Failure -> when (val error = result.error) {
                ErrorInfo.GenericError.NetworkError -> onDisconnect(error)
                is ErrorInfo.MessageError -> onRequestFail(error)
                else -> onOtherError(error)
            }
        }
    }

    /**
     * Loads the profile of the user with [id]: [onUserRemoved] when the server knows no such user,
     * [onDisconnect] when it cannot be reached, [onRequestFail] on its other errors, [onOtherError]
     * otherwise. [isPro] is the asking user's premium state; the request carries no such field.
     */
    suspend fun loadUserInfo(
        id: Int,
        isPro: Boolean,
        onSuccess: (LeaderboardsUserInfoResponse) -> Unit,
        onDisconnect: () -> Unit,
        onRequestFail: () -> Unit,
        onOtherError: () -> Unit,
        onUserRemoved: () -> Unit,
    ) {
        // The local user store takes the nickname, icon URL and points only when the loaded
        // profile has the stored id. Another user's profile leaves the store alone, and onSuccess
        // runs after the update.
        when (val result = client.getUserInfo(id)) {
            is ApiResult.Success -> result.value.let {
                if (it.id == storage.getUserId()) userStore.update(it.nickname, it.icon.url, it.points)
                onSuccess(it)
            }
            is ApiResult.Failure -> when (result.error) {
                is ErrorInfo.MessageError.UserNotRegistered -> onUserRemoved()
                ErrorInfo.GenericError.NetworkError -> onDisconnect()
                is ErrorInfo.MessageError -> onRequestFail()
                else -> onOtherError()
            }
        }
    }

    // The older league table ---------------------------------------------------------------------

    /** This install's leaderboard session (its id, its premium check). */
    fun session(): LeaderboardSession = LeaderboardSession(getUser())

    /**
     * Created once with the repository, so getState hands every caller the same flags.
     */
    private val prizeState = LeaderboardPrizeState()

    /** The older main menu's winner and prize-expired flags; see [LeaderboardPrizeState]. */
    fun getState(): LeaderboardPrizeState = prizeState

    /** The first row of the table page the user is on; see [loadPage]. */
    val pageStart = kotlinx.coroutines.flow.MutableStateFlow(0)

    /** Moves the table page by [offset] rows (never before the first row); [type] tells a page move from a fresh load. */
    fun loadPage(offset: Int, type: LoadType) {
        // Refresh always goes back to 0, whatever the offset. Otherwise the offset is added and
        // clamped at the bottom only: from 20, an offset of -50 gives 0 and an offset of 20 gives
        // 40, with no upper limit here.
        pageStart.value = if (type == LoadType.Refresh) 0 else (pageStart.value + offset).coerceAtLeast(0)
    }

    /** Loads the plain league table; see [dispatchTable] for the outcomes. */
    suspend fun getLeaderboard(
        onSuccess: (LeaderboardsGetLeaderboardResponse) -> Unit,
        onUserEmpty: () -> Unit,
        onHttpError: (ErrorInfo) -> Unit,
        onNetworkError: (ErrorInfo) -> Unit,
        onAuthError: (ErrorInfo) -> Unit,
    ) {
        // No request is made without a stored id: onUserEmpty runs at once, the same callback the
        // server's UserNotRegistered reaches.
        if (!isSynced()) return onUserEmpty()
        dispatchTable(client.getLeaderboard(storage.getUserId()), onSuccess, onUserEmpty, onHttpError, onNetworkError, onAuthError)
    }

    /** Loads the league table with the leagues; see [dispatchTable] for the outcomes. */
    suspend fun getLeaderboardWithLeagues(
        onSuccess: (LeaderboardsGetLeaderboardWithLeaguesResponse) -> Unit,
        onUserEmpty: () -> Unit,
        onHttpError: (ErrorInfo) -> Unit,
        onNetworkError: (ErrorInfo) -> Unit,
        onAuthError: (ErrorInfo) -> Unit,
    ) {
        if (!isSynced()) return onUserEmpty()
        // Same early exit and error mapping as getLeaderboard; only the request and the body type
        // differ.
        dispatchTable(client.getLeaderboardWithLeagues(storage.getUserId()), onSuccess, onUserEmpty, onHttpError, onNetworkError, onAuthError)
    }

    /**
     * [onUserEmpty] when this install has no leaderboard user (none yet, or the server does not know
     * it), [onAuthError] when the server refuses the app or the request's signature,
     * [onNetworkError] when it cannot be reached, [onHttpError] otherwise.
     */
    private fun <T> dispatchTable(
        result: ApiResult<T>,
        onSuccess: (T) -> Unit,
        onUserEmpty: () -> Unit,
        onHttpError: (ErrorInfo) -> Unit,
        onNetworkError: (ErrorInfo) -> Unit,
        onAuthError: (ErrorInfo) -> Unit,
    ) {
        // Order matters: the two specific message errors are tested first, then NetworkError, and
        // the else takes the rest. So WrongNickname, any other server message and UnexpectedError
        // all reach onHttpError.
        when (result) {
            is ApiResult.Success -> onSuccess(result.value)
            is ApiResult.Failure -> when (val error = result.error) {
                is ErrorInfo.MessageError.UserNotRegistered -> onUserEmpty()
                is ErrorInfo.MessageError.BundleIdNotFound -> onAuthError(error)
                ErrorInfo.GenericError.NetworkError -> onNetworkError(error)
                else -> onHttpError(error)
            }
        }
    }

    /**
     * Registers this install under the app's [userId] (as [fetchUserProfile]): [onAlreadyRegistered]
     * when the server refuses the stored nickname, [onServerError] when it does not know this app,
     * [onUserNotFound] when it answers without an id, [onNetworkError] when it cannot be reached,
     * [onHttpError] otherwise.
     */
    suspend fun register(
        userId: String,
        onSuccess: () -> Unit,
        onAlreadyRegistered: (ErrorInfo) -> Unit,
        onServerError: (ErrorInfo) -> Unit,
        onUserNotFound: (ErrorInfo) -> Unit,
        onHttpError: (ErrorInfo) -> Unit,
        onNetworkError: (ErrorInfo) -> Unit,
    ) {
        // A Success that left no id stored has no server error to pass, so onUserNotFound gets
        // UnexpectedError instead. The server's UserNotRegistered also reaches onUserNotFound,
        // after the two other message checks.
        when (val result = fetchUserProfile(userId)) {
            is ApiResult.Success -> if (isSynced()) onSuccess() else onUserNotFound(ErrorInfo.GenericError.UnexpectedError)
            is ApiResult.Failure -> when (val error = result.error) {
                is ErrorInfo.MessageError.WrongNickname -> onAlreadyRegistered(error)
                is ErrorInfo.MessageError.BundleIdNotFound -> onServerError(error)
                is ErrorInfo.MessageError.UserNotRegistered -> onUserNotFound(error)
                ErrorInfo.GenericError.NetworkError -> onNetworkError(error)
                else -> onHttpError(error)
            }
        }
    }
}
