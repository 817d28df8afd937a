/*
 * Serializable timer configuration. Its fixed serial name keeps the encoded type name stable if
 * the class is renamed or moved.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.modes.TimerSettings")
data class TimerSettings(
	val type : TimerType,
	val duration : TimerDuration,
	val yellowZone : Int,
	val redZone : Int,
	val accentOnTimer: Boolean
)
