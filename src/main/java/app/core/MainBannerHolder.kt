/*
 * Exposes the main banner from remote config as a state flow, built once from the current config
 * and rebuilt on each config update collected in the given scope. A missing banner in the config
 * makes the state null. Clicking a built banner sends a home event first and then logs analytics
 * with the banner id.
 */
package app.core

import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MainBannerHolder(
    private val remoteConfig: RemoteConfig,
    private val onEvent: (HomeUiEvent) -> Unit,
    scope: CoroutineScope,
) {

    val bannerState = MutableStateFlow(
        buildBanner()
    )

    init {
        remoteConfig.updates
            .onEach { bannerState.value = buildBanner() }
            .launchIn(scope)
    }

    private fun buildBanner() = remoteConfig.mainBanner?.let { data ->
        CustDevMenuBannerInfo(
            title = data.title,
            description = data.description,
            buttonText = data.button,
            onClick = { onBannerClick(data) },
        )
    }

    private fun onBannerClick(data: RemoteConfig.MainBannerData) {
        onEvent.invoke(HomeUiEvent.CustDevBannerClick(data))
        Analytics.logCustDevMainBannerClicked(id = data.id)
    }

}
