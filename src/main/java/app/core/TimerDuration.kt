/*
 * Serializable timer choice; the fixed serial names are the type tags in stored data, so classes
 * can move without breaking reads.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How long a timer runs: the mode's default per-question limits, or a fixed number of seconds.
 */
@Serializable
@SerialName("com.exam.data.test.modes.TimerDuration")
sealed class TimerDuration {
    @Serializable
    @SerialName("com.exam.data.test.modes.TimerDuration.DefaultDuration")
    data object DefaultDuration : TimerDuration()

    /**
     * delaySeconds is not range-checked, so zero or negative values pass through.
     */
    @Serializable
    @SerialName("com.exam.data.test.modes.TimerDuration.FixedDelayPolicy")
    data class FixedDelayPolicy(val delaySeconds: Int) : TimerDuration()
}
