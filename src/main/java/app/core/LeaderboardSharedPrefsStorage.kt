/*
 * Keeps a leaderboard profile and pending points in a private SharedPreferences file. Profile
 * setters write the preference and then update profileState, so collectors of state see the
 * change, while getters read the preferences directly. Pending points are stored as one JSON batch
 * that reading drains, and a first-visit flag is exposed as LiveData.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import java.security.SecureRandom
import kotlin.random.asKotlinRandom
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class LeaderboardSharedPrefsStorage(private val context: Context) {
	private val prefsName = "leaderboard_prefs"
	private val prefs: SharedPreferences =
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)
	private val userIdKey = "id"
	private val nicknameKey = "nickname"
	private val iconUrlKey = "icon_url"
	private val pointsKey = "points_to_send"
	
	private val avatarKey = "selected_avatar_id"
	
	private val json =
		Json { encodeDefaults = true }
	
	/**
	 * Built from the getters during construction, so the first getNickname call may generate and
	 * save a nickname here.
	 */
	private val profileState = MutableStateFlow(
		LeaderboardPrefs(
			userId = getUserId(),
			nickname = getNickname(),
			iconUrl = getIconUrl(),
			selectedAvatarId = getSelectedAvatarId(),
		)
	)
	
	
	val state: StateFlow<LeaderboardPrefs> = profileState.asStateFlow()
	
	
	fun setUserId(id: Int) {
		prefs.edit { putInt(userIdKey, id) }
		profileState.update { it.copy(userId = id) }
	}
	
	fun setSelectedAvatarId(avatarId: String) {
		prefs.edit { putString(avatarKey, avatarId) }
		profileState.update { it.copy(selectedAvatarId = avatarId) }
	}
	
	fun getSelectedAvatarId(): String? = prefs.getString(avatarKey, null)
	
	fun getUserId(): Int {
		// An id stored under this key in the default preferences wins, and -1 in both places means
		// no id yet.
		val fromV3 = context.defaultPrefs.getInt("pref_leaderboard_local_user_id", -1)
		return if (fromV3 != -1) {
			fromV3
		} else {
			prefs.getInt(userIdKey, -1)
		}
	}
	
	fun setNickname(nickname: String, newState: Boolean = true) {
		prefs.edit { putString(nicknameKey, nickname) }
		// getNickname passes false because it runs while profileState is still being initialized
		// and cannot be updated yet.
		if (newState) profileState.update { it.copy(nickname = nickname) }
	}
	
	fun getNickname(): String {
		if (prefs.contains(nicknameKey)) {
			return prefs.getString(nicknameKey, "")!!
		}
		val prefix = if (FeatureFlags.isRussianLocale()) "Игрок" else "User"
		// The upper bound of nextInt is exclusive, so suffixes run from 1000 to 9998, e.g.
		// "User#4821"; saving the name makes later calls return the same one.
		val nickname = "$prefix#" + SecureRandom().asKotlinRandom().nextInt(1000, 9999)
		setNickname(nickname, false)
		return nickname
	}
	
	fun setIconUrl(url: String) {
		prefs.edit { putString(iconUrlKey, url) }
		profileState.update { it.copy(iconUrl = url) }
	}
	
	fun getIconUrl(): String = prefs.getString(iconUrlKey, "") ?: ""
	
	fun addPoints(points: List<Int>) {
		// getPoints has already cleared storage, so the merged list replaces it: stored [5] plus
		// [3, 2] saves [5, 3, 2].
		val existing = getPoints().toMutableList()
		existing.addAll(points)
		savePoints(existing)
	}
	
	// Reading the pending points also clears them from storage.
	fun getPoints(): List<Int> {
		return try {
			// A missing key gives "", which fails to decode and yields an empty list; finally
			// empties the stored batch on success and failure alike.
			val str = prefs.getString(pointsKey, "")!!
			json.decodeFromString<PointsBatch>(str).points
		} catch (_: Exception) {
			emptyList()
		} finally {
			savePoints(emptyList())
		}
	}
	
	private fun savePoints(points: List<Int>) {
		prefs.edit { putString(pointsKey, json.encodeToString(PointsBatch(points))) }
	}

	// The older buy screen's special-offer heading shows on the user's first visit only
	private val firstVisitKey = "buy_screen_first_visit"

	/** True until the older buy screen was seen once. */
	val firstVisitFlag: androidx.lifecycle.LiveData<Boolean> by lazy {
		// Loaded once on first access; clearFirstVisitFlag changes only the stored value, not this
		// LiveData.
		androidx.lifecycle.MutableLiveData(prefs.getBoolean(firstVisitKey, true))
	}

	fun clearFirstVisitFlag() {
		prefs.edit().putBoolean(firstVisitKey, false).apply()
	}
}

@Serializable
private data class PointsBatch(
	val points: List<Int>,
)

/**
 * The leaderboard profile as saved on the device; userId is -1 until the server assigned one.
 */
data class LeaderboardPrefs(
	val userId: Int,
	val nickname: String,
	val iconUrl: String,
	val selectedAvatarId: String?,
)
