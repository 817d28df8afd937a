/*
 * Four constant switches, each returning false, so any branch a caller guards with one of them
 * never runs.
 */
package app.core

/**
 * How an exam paper is drawn. The Russian exam draws the standard paper (distinct random
 * questions), so none of the special modes (extreme, repeating, blocks, with video) is on.
 */
object ExamMode {
    fun isExtreme(): Boolean = false
    fun isRepeating(): Boolean = false
    fun isBlocks(): Boolean = false
    fun isWithVideo(): Boolean = false
}
