/*
 * The constant's name is printed, as it stands, into the failure message.
 */
package app.core

/** Where an ad failed: while loading it or while showing it. */
enum class AdStage {
    Load,
    Show,
}
