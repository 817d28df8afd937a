// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.core.dagger

import javax.inject.Scope

/** One instance per Div2View component. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class DivScope
