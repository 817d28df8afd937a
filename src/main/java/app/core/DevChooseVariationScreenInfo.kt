/*
 * Holds the list of variations for a variation-choosing screen, with a ready-made DEFAULT instance
 * in the companion object.
 */
package app.core

data class DevChooseVariationScreenInfo(
    val variations: List<VariationInfo>
) {
    companion object {
        /**
         * Three identical VariationInfo.DEFAULT entries.
         */
        val DEFAULT = DevChooseVariationScreenInfo(variations = listOf(
            VariationInfo.DEFAULT,
            VariationInfo.DEFAULT,
            VariationInfo.DEFAULT,
        ))
    }
}
