package app.core

data class SettingInfo(
    val title: TextResource,
    val iconRes: Int,
    val accentPrimaryIcon: Boolean,
    val onClick: () -> Unit
) {
    companion object {
        /**
         * Fallback entry whose click does nothing.
         */
        val DEFAULT = SettingInfo(
            title = TextResource.StringRes(EDIT_SETTING_TITLE_STR),
            iconRes = appIcon.defaultSettingIcon,
            accentPrimaryIcon = false,
            onClick = {

            }
        )
    }
}
