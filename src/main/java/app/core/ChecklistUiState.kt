package app.core

/**
 * The guide screen: its points, and the point whose page the user chose to read (null when none
 * is open). ChecklistNewActivity opens the chosen page and clears the choice afterwards.
 */
data class ChecklistUiState(
    val screenInfo: ChecklistScreenInfo,
    val selectedItem: ChecklistPoint? = null,
)
