package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Developer page of the billing state. Premium is shown as [SelnodexRepository] reports it, which
 * only a purchase opens; the three variants only record a developer override in
 * [PremiumPreferences], which no premium check reads, so nothing here sets premium.
 */
class DebugBillingViewModel(
    selnodexRepository: SelnodexRepository,
    public val debugBillingStorage: PremiumPreferences
) : ViewModel() {

    /**
     * Built once when the view model is created; the callbacks act on this instance's storage.
     */
    val state: DevPremiumStatusScreenInfo = run {
        DevPremiumStatusScreenInfo(
            premiumIsActive = selnodexRepository.getPremiumFlow(),
            purchases = run {
                // A second call to premiumAccessFlow feeds the purchased-ids list, separate from
                // entitlements.
                val source = selnodexRepository.getPremiumFlow()

                PremiumFlow(source)
            },
            debugPremium = debugBillingStorage.premiumFlow,
            onBoughtClick = { enablePremium(this) },
            onNotBoughtClick = { disablePremium(this) },
            onUndefinedClick = { clearPremium(this) }
        )
    }

    private fun enablePremium(
        viewModel: DebugBillingViewModel
    ) {
        // True forces premium on through the stored override.
        viewModel.debugBillingStorage.setPremium(true)
    }

    private fun disablePremium(
        viewModel: DebugBillingViewModel
    ) {
        viewModel.debugBillingStorage.setPremium(false)
    }

    private fun clearPremium(
        viewModel: DebugBillingViewModel
    ) {
        // Null clears the stored override rather than forcing premium on or off.
        viewModel.debugBillingStorage.setPremium(null)
    }

    // Maps the premium flag to a single-entry list: "Premium" when active, "" otherwise.
    private class PremiumFlow(
        private val source: Flow<Boolean>
    ) : Flow<List<String>> {
        override suspend fun collect(
            collector: FlowCollector<List<String>>
        ) {
            val listCollector = PremiumListCollector(collector)

            // Each Boolean from the source is mapped and passed downstream as it arrives.
            source.collect(listCollector)
        }

        private class PremiumListCollector(
            private val downstream: FlowCollector<List<String>>
        ) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                // Always a single-entry list, so an inactive flag yields [""] rather than an empty
                // list.
                val result = listOf(if (value) "Premium" else "")

                downstream.emit(result)
            }
        }
    }
}
