// Stand-in for the Selnodex paywall SDK's paywall screen (com.selnodex.ui), not served by Maven Central.
package com.selnodex.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import com.selnodex.Selnodex
import com.selnodex.errors.SelnodexError
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.selnodex.models.SelnodexPaywallProduct
import com.selnodex.models.SelnodexViewConfiguration
import com.selnodex.ui.listeners.SelnodexUiEventListener

/** Safe-area insets in pixels that the paywall keeps its content clear of. */
class SelnodexPaywallInsets private constructor(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    companion object {
        fun of(left: Int, top: Int, right: Int, bottom: Int) = SelnodexPaywallInsets(left, top, right, bottom)

        val NONE = SelnodexPaywallInsets(0, 0, 0, 0)
    }
}

/**
 * The stand-in has no paywall layouts (they come from the SDK's server), so it shows no products
 * and offers nothing to buy: a close button, which reports [SelnodexUI.Action.Close], and a restore
 * button, which restores through [Selnodex.restorePurchases] and reports the outcome. While shown it
 * hears of purchases a test makes with [Selnodex.makePurchase].
 */
@Composable
fun SelnodexPaywallScreen(
    viewConfiguration: SelnodexViewConfiguration,
    products: List<SelnodexPaywallProduct>?,
    eventListener: SelnodexUiEventListener,
    insets: SelnodexPaywallInsets = SelnodexPaywallInsets.NONE,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    DisposableEffect(eventListener, context) {
        Selnodex.paywallShown(eventListener, context)
        onDispose { Selnodex.paywallHidden(eventListener) }
    }
    Box(
        Modifier
            .fillMaxSize()
            .padding(
                start = with(density) { insets.left.toDp() },
                top = with(density) { insets.top.toDp() },
                end = with(density) { insets.right.toDp() },
                bottom = with(density) { insets.bottom.toDp() },
            )
    ) {
        TextButton(
            onClick = { eventListener.onActionPerformed(SelnodexUI.Action.Close, context) },
            modifier = Modifier.align(Alignment.TopEnd),
        ) { Text("\u2715") }
        TextButton(
            onClick = {
                eventListener.onRestoreStarted(context)
                try {
                    eventListener.onRestoreSuccess(Selnodex.restorePurchases(), context)
                } catch (e: SelnodexError) {
                    eventListener.onRestoreFailure(e, context)
                }
            },
            modifier = Modifier.align(Alignment.BottomCenter),
        ) { Text("Restore purchases") }
    }
}
