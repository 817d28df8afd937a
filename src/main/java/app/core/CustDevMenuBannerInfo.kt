/*
 * Holds the text and click action for one banner; defaultBanner fills fixed placeholder Russian
 * strings and a click handler that does nothing.
 */
package app.core

data class CustDevMenuBannerInfo(
    val title: String,
    val description: String,
    val buttonText: String,
    val onClick: () -> Unit,
) {

    companion object {
        val defaultBanner = CustDevMenuBannerInfo(
            title = "Заголовок",
            description = "Описание",
            buttonText = "Текст кнопки",
            onClick = {},
        )
    }
}
