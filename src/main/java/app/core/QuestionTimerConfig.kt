/*
 * Holds a test mode's top-bar flags plus a timer provider that can be replaced after construction.
 * @SerialName fixes the stored type name, so moving the class leaves saved data readable.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * What a test mode shows in the test screen's top bar, and the timer it runs. The timer settings
 * come from a provider evaluated at each call, so a launcher can swap it before a test starts and
 * values read from region tuning stay current. It is not stored: a restored mode has no timer.
 */
@Serializable
@SerialName("com.exam.data.test.modes.QuestionTimerConfig")
data class QuestionTimerConfig(
    val showBackButton: Boolean,
    val showTitle: Boolean,
    /** Shows "current/total" when no title is shown. */
    val showCounter: Boolean,
    /** Whether the questions stripe is shown above the question. */
    val isShown: Boolean,
    @Transient
    private var testConfig: () -> TimerSettings? = { null },
) {
    fun timerConfig(): TimerSettings? = testConfig()

    // The provider is a constructor property, so equals, hashCode and copy include it; after a
    // swap the config no longer equals an earlier copy.
    fun setTimerConfig(provider: () -> TimerSettings?) {
        testConfig = provider
    }
}
