/*
 * Turns the remote-config ad banner into a title and answer buttons, and publishes the action a
 * click chooses through a state flow. A click records the banner as shown, emits a link or
 * plain-answer action and logs analytics; clearBanner sets the flow back to null.
 */
package app.core

import androidx.lifecycle.ViewModel
import com.exam.data.remote_config.RemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class AdBannerViewModel(
    remoteConfig: RemoteConfig,
    custDevStorage: BannerShownStorage
) : ViewModel() {
    private val state = MutableStateFlow<BannerAction?>(null)
    val banner = state.asStateFlow()

    /**
     * Built once when the view model is created; with no banner in the config it falls back to an
     * empty title and no answers.
     */
    val bannerInfo = remoteConfig.adBanner?.let { data ->
        CustDevResultScreenInfo(
            title = data.title,
            answers = data.buttons.map {
                CustDevAnswer(it.name) {
                    onButtonClicked(custDevStorage, data, this, it)
                }
            }
        )
    } ?: CustDevResultScreenInfo(title = "", emptyList())

    private fun onButtonClicked(
        storage: BannerShownStorage,
        data: RemoteConfig.AdBannerData,
        viewModel: AdBannerViewModel,
        info: RemoteConfig.AdBannerData.BtnInfo
    ) {
        storage.markBannerShown(data.id.toString())
        viewModel.state.value =
            if (info.url.isNotBlank()) BannerAction.OpenLink(info.name, info.url) else BannerAction.Answer(info.name)
        Analytics.logCustDevBannerAnswerClicked(data.id, info.name)
    }

    fun clearBanner() {
        state.value = null
    }
}
