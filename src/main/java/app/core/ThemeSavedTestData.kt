/*
 * Serializable saved-test record that adds the theme number to the shared SavedTestData fields.
 */
package app.core

import kotlinx.serialization.Serializable

@Serializable
internal data class ThemeSavedTestData(
    override val questions: List<TestQuestion>,
    override val testTime: Int,
    override val showHintCount: Int,
    val themeNumber: Int,
) : SavedTestData()
