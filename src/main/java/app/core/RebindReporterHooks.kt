/*
 * Declares extension hooks on SimpleRebindReporter for rebind start, success, skip and failure;
 * each returns Unit and does nothing.
 */
package app.core

import com.yandex.div.core.view2.logging.bind.SimpleRebindReporter

object RebindReporterHooks {

    fun SimpleRebindReporter.onRebindStarted() = Unit

    fun SimpleRebindReporter.onRebindSucceeded() = Unit

    fun SimpleRebindReporter.onRebindSkipped() = Unit

    fun SimpleRebindReporter.reportFailure(e: Exception) = Unit

}
