package app.core

data class DevChooseVariationScreenInfo(
    val variations: List<VariationInfo>
) {
    companion object {
        /**
         * Three identical VariationInfo.default entries.
         */
        val DEFAULT = DevChooseVariationScreenInfo(variations = listOf(
            VariationInfo.default,
            VariationInfo.default,
            VariationInfo.default,
        ))
    }
}
