/*
 * Showing the rate-us banner only records in the repository that it was shown.
 */
package app.core

class RateUsBannerController(
    private val rateUsBannerRepository: RateUsBannerRepository,
) {
    fun show() {
        rateUsBannerRepository.markShown()
    }
}
