/*
 * Turns each Date from the source into a fresh Boolean from the view model's rate-us check. The
 * date value itself is ignored, and every collector collects the source again.
 */
package app.core

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BannerVisibilityFlow(private val source: Flow<Date>, private val viewModel: RateUsBannerViewModel) :
    Flow<Boolean> {
    override suspend fun collect(collect: FlowCollector<Boolean>) {
        source.collect(object : FlowCollector<Date> {
            override suspend fun emit(value: Date) {
                collect.emit(
                    viewModel.checkCanShowRateUsBannerUseCase.invoke()
                )
            }
        })
    }
}
