/*
 * Models a timer setting as either a Question case carrying a finishTestOnEnd flag or the single
 * Test case. The serial name fixes the type's serialized name apart from its Kotlin package.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.modes.TimerType")
sealed class TimerType {
    data class Question(val finishTestOnEnd: Boolean) : TimerType()

    data object Test : TimerType()

    companion object
}
