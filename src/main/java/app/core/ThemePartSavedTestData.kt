/*
 * Saved test state for one theme part, adding the theme and part numbers to the shared saved-test
 * fields.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is written into stored data, so changing it breaks decoding of saved tests.
 */
@Serializable
@SerialName("com.exam.data.test.domain.model.ThemePartSavedTestData")
data class ThemePartSavedTestData(
    override val questions: List<TestQuestion>,
    override var testTime: Int,
    override var showHintCount: Int,
    val themeNumber: Int,
    val themePartNumber: Int,
) : SavedTestData()
