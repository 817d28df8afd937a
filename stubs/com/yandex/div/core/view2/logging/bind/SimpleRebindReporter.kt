// Stand-in for DivKit (com.yandex.div, bundled in Yandex Mobile Ads), not served by Maven Central.
package com.yandex.div.core.view2.logging.bind

/** Reports the outcome of rebinding a div view; the app's hooks add the callbacks. */
open class SimpleRebindReporter
