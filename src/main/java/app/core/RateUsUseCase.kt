/*
 * Forwards the rate-us prompt straight to RateUsRepository.
 */
package app.core

class RateUsUseCase(
    private val rateUsRepository: RateUsRepository,
) {
    fun promptRateUs() {
        rateUsRepository.promptRateUs()
    }
}
