package app.core

data class DevPremiumStatusScreenInfo(
    val premiumIsActive: ValueFlow<Boolean>,
    val purchases: ValueFlow<Set<String>>,

    val debugPremium: Clip<Boolean?>,

    val onBoughtClick: () -> Unit,
    val onNotBoughtClick: () -> Unit,
    val onUndefinedClick: () -> Unit

) {
    companion object {
        /**
         * Fixed sample values for previews. Every click handler is a no-op, and debugPremium
         * starts as null, the third state next to true and false.
         */
        val PREVIEW = DevPremiumStatusScreenInfo(
            premiumIsActive = ClipFactory(true),
            purchases = ClipFactory(setOf("full_version")),
            debugPremium = ClipFactory(null),

            onBoughtClick = {},
            onNotBoughtClick = {},
            onUndefinedClick = {}
        )

    }

}
