/*
 * Bundles the state of each home screen section. The learning section, the banner and the
 * database-changed dialog are StateFlows, so they can emit new values, while the other sections
 * are fixed values.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

data class HomeScreenInfo(
    val learningSectionInfo: StateFlow<HomeState>,
    val rateAppSectionInfo: RateAppSection,
    val bigButtonsSectionInfo: BigButtonsInfo,
    val commonButtonsSectionInfo: CommonButtonsSectionInfo,
    val additionalButtonsSectionInfo: AdditionalButtonsSectionInfo,
    val custDevMenuBannerInfo: StateFlow<CustDevMenuBannerInfo?>,
    val veygoSectionInfo: SectionInfo,
    val databaseChangedDialogInfo: StateFlow<ExamDialogInfo?>,
    val discountDialogInfo: DiscountDialogInfo,
    val bannerDiscountInfo: BannerDiscountInfo,
) {
    companion object {
        /**
         * Starting value with every section at its own default. The database-changed dialog flow
         * starts at null, meaning no dialog, and the banner flow starts with the default banner.
         */
        val DEFAULT = HomeScreenInfo(
            StateFactory.create(HomeState.DEFAULT),
            RateAppSection.DEFAULT,
            BigButtonsInfo.DEFAULT,
            CommonButtonsSectionInfo.DEFAULT,
            AdditionalButtonsSectionInfo.DEFAULT,
            StateFactory.create(CustDevMenuBannerInfo.defaultBanner),
            SectionInfo.DEFAULT,
            StateFactory.create(null),
            DiscountDialogInfo.Default,
            BannerDiscountInfo.DEFAULT
        )
    }
}
