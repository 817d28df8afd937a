/*
 * Three data objects with no fields; because the interface is sealed, a when over them needs no
 * else branch.
 */
package app.core

/**
 * A clip of a hazard test: not yet scored, or scored as passed (4 points or more) or failed.
 */
sealed interface ClipStatus {
    data object Pending : ClipStatus
    data object Passed : ClipStatus
    data object Failed : ClipStatus
}
