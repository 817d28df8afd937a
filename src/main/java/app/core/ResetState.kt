/*
 * Two-value choice made on the progress-reset sheet.
 */
package app.core

/**
 * The answer given on the progress-reset sheet: keep the progress, or reset it and start the plan
 * from scratch.
 */
enum class ResetState {
    ResetDisabled,
    ResetEnabled,
}
