/*
 * Keeps the latest URL clicked in the about-app info as a pending destination, which the UI
 * observes through url and drops with clearUrl once handled.
 */
package app.core

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds link data.
 */
class LinkViewModel(appInfo: AppInfo) : ViewModel() {

  private val pendingUrl = MutableStateFlow<Destination?>(
    value = null,
  )
  internal val url = pendingUrl.asStateFlow()

  val urlHandler = AboutAppInfo(
    versionName = appInfo.versionName,
    onUrlClick = { url -> pendingUrl.value = Destination.UrlDestination(url) }
  )

  internal fun clearUrl() {
    pendingUrl.value = null
  }
}
