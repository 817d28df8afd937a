/*
 * Static hooks, callable from Java as plain static methods, that take a listener and a shown
 * fullscreen, banner or native ad instance, and return Unit without using either.
 */
package app.core

import com.ironsource.g0
import com.ironsource.u5
import com.ironsource.ul
import com.ironsource.xc

abstract class IronSourceAdEvents {
    companion object {

        @JvmStatic
        fun onFullscreenAdShown(listener: g0?, fullscreenAdInstance: xc) = Unit
        @JvmStatic
        fun onBannerAdShown(listener: g0?, bannerAdInstance: u5) = Unit
        @JvmStatic
        fun onNativeAdShown(listener: g0?, nativeAdInstance: ul) = Unit
    }
}
