/*
 * Adapts app logging to the LogSink interface. It prefixes each message with the tag and an
 * AppAnalytics marker and passes it to AppLog. Info messages are logged at debug level.
 */
package org.fenromex

import app.core.AppLog
import app.core.LogSink

class AnalyticsLogger : LogSink {
    override fun error(tag: String, exception: Throwable) {
        AppLog.instance.e("$tag: AppAnalytics ${exception.message}", exception)
    }

    override fun error(tag: String, msg: String, exception: Throwable) {
        AppLog.instance.e("$tag: AppAnalytics $msg", exception)
    }

    override fun d(tag: String, msg: String) {
        AppLog.instance.d("$tag: AppAnalytics $msg")
    }

    override fun i(tag: String, msg: String) {
        AppLog.instance.d("$tag: AppAnalytics $msg")
    }

    override fun w(tag: String, msg: String) {
        AppLog.instance.w("$tag: AppAnalytics $msg")
    }
}
