/*
 * Plain constants with no data; the rules they name are applied outside this enum.
 */
package app.core

/**
 * Tabs of the clip list: every clip, clips scored 0-3, clips scored 4-5, clips never scored.
 */
enum class ClipFilter {
    All,
    ZeroToThree,
    FourToFive,
    Unviewed,
}
