/*
 * Describes one settings row: title, icon, whether the icon takes the accent color, and its click
 * action.
 */
package app.core

data class SettingInfo(
    val title: TextResource,
    val iconRes: Int,
    val accentPrimaryIcon: Boolean,
    val onClick: () -> Unit
) {
    companion object {
        /**
         * DEFAULT shows the edit-profile title and does nothing when clicked.
         */
        val DEFAULT = SettingInfo(
            title = TextResource.ResourceTextValue(EditProfileStrings.editProfileTitle),
            iconRes = IconRes.developerSettings,
            accentPrimaryIcon = false,
            onClick = {

            }
        )
    }
}
