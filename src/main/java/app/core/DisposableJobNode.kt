/*
 * Abstract list node bound to a JobSupport, which it removes itself from on dispose; subclasses
 * supply the cancellation and disposal behaviour.
 */
package app.core

internal abstract class DisposableJobNode : LinkedListNode(), DisposableHandle, IncompleteState {
    override fun getContext(): NodeList? {
        return null
    }

    /**
     * Must be assigned before dispose or toString runs.
     */
    lateinit var job: JobSupport

    abstract fun onCancel(cause: Throwable?)

    abstract fun isDisposed(): Boolean

    override fun isActive(): Boolean = true

    override fun dispose() {
        job.removeNode(this)
    }

    override fun toString() =
        "$classSimpleName@$hexAddress[job@${job.hexAddress}]"
}
