package app.core

data class BannerDiscountInfo(
    val visible: ValueFlow<Boolean>,
    val onClickBanner: () -> Unit,
    val onDismiss: () -> Unit,
    val onCloseBannerEver: () -> Unit,
    val remainSecondsFlow: ValueFlow<Long>
) {
    companion object {
        /**
         * Default banner: visible, with no-op callbacks and a fixed remaining time of 10 seconds.
         */
        val DEFAULT = BannerDiscountInfo(
            visible = valueFlowOf(true),
            onClickBanner = {},
            onDismiss = {},
            onCloseBannerEver = {},
            remainSecondsFlow = valueFlowOf(10L)
        )
    }
}
