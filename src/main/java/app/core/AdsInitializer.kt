/*
 * Starts the mobile ads SDK with a context; its completion callback does nothing.
 */
package app.core

import android.content.Context
import com.yandex.mobile.ads.common.MobileAds

public class AdsInitializer {
    public fun initialize(ctx: Context) {
        MobileAds.initialize(ctx) { noOp() }
    }

    private companion object {
        fun noOp() {}
    }
}
