/*
 * Models settings rows: a toggle bound to a StateFlow<Boolean>, an offline-mode entry, or a choice
 * among options tracked by selected index.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

sealed interface SettingsItem {
  data class Switch(
    val title: TextResource,
    val description: TextResource?,
    val enabled: StateFlow<Boolean>,
    val onSwitch: (Boolean) -> Unit,
    val testTag: String = "",
  ) : SettingsItem

  data class OfflineMode(
    val info: OfflineModeInfo,
  ) : SettingsItem

  data class FewOptions(
    val selectedOptionIndex: StateFlow<Int>,
    val options: List<TextResource>,
    val onOptionSelected: (Int) -> Unit,
  ) : SettingsItem
}
