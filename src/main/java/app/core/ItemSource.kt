package app.core

/**
 * Source of the patrol test questions.
 */
interface ItemSource {
    /**
     * The questions of one test, in test order.
     */
    fun getTopItems(): List<PatrolTestQuestion>
}
