/*
 * Each day of the strip takes exactly one of these four states.
 */
package app.core

/** How one day of the week strip of the daily streak stands. */
enum class DayStatus {
    Passed,
    Failed,
    Unknown,
    TodayNotPassed,
}
