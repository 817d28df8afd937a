/*
 * Holds the Compose state and actions for a developer settings screen. The dev-mode flag comes
 * from DevPrefs, and the billing and leaderboard ids are read when the view model is built. The
 * push token is fetched asynchronously from Firebase Messaging as soon as the view model is
 * created. The copy actions put the billing id or the token on the clipboard and confirm with a
 * toast. The school-key dialog stores the entered key locally and then pushes it through
 * AvtoshkolaKeySync.
 */
package org.fenromex.pdd.ui.screens.settings.screens.dev

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import app.core.AlertDialogBuilder
import app.core.AppUtils
import app.core.AvtoshkolaKeyStore
import app.core.AvtoshkolaKeySync
import app.core.DebugRouter
import app.core.DevPrefs
import app.core.LeaderboardsRepository
import app.core.ThemeColors
import app.core.UserSession

class DevSettingsViewModel(
	private val application: Application,
	private val leaderboardsRepo: LeaderboardsRepository,
) : ViewModel() {

	/**
	 * Starts from the persisted flag, and toggleEnabled writes every change back, so screen state
	 * and storage stay in step.
	 */
	var enabled by mutableStateOf(DevPrefs.isEnabled(application))
	var pushToken by mutableStateOf("")
	/**
	 * Read once at construction, so it does not follow later repository changes until
	 * refreshLeaderboardUserId reads it again.
	 */
	var leaderboardUserId by mutableStateOf(
		leaderboardsRepo.getUser().userId
	)
	/**
	 * A val read once from the current session; nothing in this class updates it.
	 */
	val billingId by mutableStateOf(
		UserSession.current().userId
	)

	init {
		requestPushToken()
		initialize()
	}

	fun requestPushToken() {
		// The placeholder is set synchronously, so the UI shows loading text until a listener
		// replaces it with the token or the error text. Each call restarts this cycle.
		pushToken = "Загрузка токена..."
		Firebase.messaging.token
			.addOnSuccessListener { pushToken = it }
			.addOnFailureListener { pushToken = "Ошибка получения токена" }
	}

	fun initialize() {
	}

	fun copyBillingId() {
		val clipboard = ContextCompat.getSystemService(application, ClipboardManager::class.java)
		val clip = ClipData.newPlainText("billing_id", billingId)
		clipboard!!.setPrimaryClip(clip)
		AppUtils.showToast(application, "Id скопирован")
	}

	fun refreshLeaderboardUserId() {
		leaderboardUserId = leaderboardsRepo.getUser().userId
	}

	fun copyPushToken() {
		val clipboard = ContextCompat.getSystemService(application, ClipboardManager::class.java)
		val clip = ClipData.newPlainText("push_token", pushToken)
		clipboard!!.setPrimaryClip(clip)
		AppUtils.showToast(application, "Токен скопирован")
	}

	fun showAvtoshkolaKeyDialog(act: AppCompatActivity) {
		val editText = EditText(act).apply {
			hint = "ключ автошколы"
			setHintTextColor(AppUtils.colorOf(ThemeColors.hint, act))
			setTextColor(AppUtils.colorOf(ThemeColors.text, act))
			// The field is prefilled with the stored key, so Apply with no edits saves the same
			// value again.
			setText(AvtoshkolaKeyStore.load(AppUtils.applicationOf(act)))
		}
		val dialog = AlertDialogBuilder(act).apply {
			setMessage("Введите ключ автошколы, например \"driveschool\"")
			setTitle("Автошкола")
			setView(editText)
			setPositiveButton("Применить") { di, i ->
				AvtoshkolaKeyStore.save(AppUtils.applicationOf(act), editText.text.toString())
				AvtoshkolaKeySync.push(AppUtils.applicationOf(act), editText.text.toString())
				di.dismiss()
			}
			setNegativeButton("Отмена") { di, i ->
				di.dismiss()
			}
		}
		dialog.show()
	}

	fun toggleEnabled() {
		enabled = !enabled
		// The new value is saved right after flipping, so the stored flag matches what the screen
		// shows.
		DevPrefs.saveEnabled(application, enabled)
	}

	fun openDebugSettings(act: AppCompatActivity) {
		DebugRouter.openDebugSettings(act)
	}
}
