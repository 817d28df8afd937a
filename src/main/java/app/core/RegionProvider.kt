/*
 * Maps the feature-flag region to the matching exam region, one case per region.
 */
package app.core

/** The build's region ([FeatureFlags.currentRegion]) as an [ExamRegion]. */
object RegionProvider {
    /** US builds have no exam region of their own here and count as [ExamRegion.UK_ALL] (no answer threshold). */
    fun currentRegion(): ExamRegion = when (FeatureFlags.currentRegion()) {
        // The when has no else branch, so adding a Region case stops this from compiling until it
        // is mapped here.
        Region.Russia -> ExamRegion.RU
        Region.Poland -> ExamRegion.PL
        Region.UnitedKingdom -> ExamRegion.UK
        Region.UkCd -> ExamRegion.UK_CD
        Region.UkAdi -> ExamRegion.UK_ADI
        Region.UkMoto -> ExamRegion.UK_MOTO
        is Region.UnitedStates -> ExamRegion.UK_ALL
    }
}
