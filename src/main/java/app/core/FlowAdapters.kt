package app.core

/**
 * Each call constructs a new object; nothing is cached.
 */
object FlowAdapters {
    fun createBuffer(): DataSink = NoOpSink()

    fun wrapSource(flow: DataSink): BufferedDataSink = DefaultBufferedDataSink(flow)

    fun wrapBuffer(source: DataSource): BufferedDataSource = DefaultBufferedDataSource(source)
}
