/*
 * Holds menu screen state, with a DEFAULT built from the road-sections dialog's default.
 */
package app.core

data class MenuScreenInfo(
    val roadSectionsDialogInfo: RoadSectionsDialogInfo
) {
    companion object {
        val DEFAULT = MenuScreenInfo(
            roadSectionsDialogInfo = RoadSectionsDialogInfo.DEFAULT
        )
    }
}
