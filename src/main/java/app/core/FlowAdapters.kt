/*
 * Wraps okio sinks and sources in okio's buffered implementations by building them directly, which
 * is why internal-visibility checks are suppressed. createBuffer returns a NoOpSink.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import okio.BufferedSink as BufferedDataSink
import okio.BufferedSource as BufferedDataSource
import okio.RealBufferedSink as DefaultBufferedDataSink
import okio.RealBufferedSource as DefaultBufferedDataSource
import okio.Sink as DataSink
import okio.Source as DataSource

object FlowAdapters {
    fun createBuffer(): DataSink = NoOpSink()

    fun wrapSource(flow: DataSink): BufferedDataSink = DefaultBufferedDataSink(flow)

    fun wrapBuffer(source: DataSource): BufferedDataSource = DefaultBufferedDataSource(source)
}
