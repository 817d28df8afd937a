/*
 * Gives paywall code one place to name mode pictures: each property aliases a UiIllustration case
 * and is fixed when the object is created. Both CustomIllustration functions, the member and the
 * top-level one, wrap the id in UiIllustration.Custom, so they give the same kind of result and
 * callers may use either.
 */
package app.core

/**
 * The pictures of the mode cards on the paywall, drawn from [UiIllustration]; each follows the
 * light or dark theme as UiIllustration.toRes does.
 */
object ModeIllustration {
    val Medal: UiIllustration = UiIllustration.Medal
    val Globe: UiIllustration = UiIllustration.Globe
    val Document: UiIllustration = UiIllustration.Document
    val Warning: UiIllustration = UiIllustration.Warning
    val Video: UiIllustration = UiIllustration.Video
    val Flasher: UiIllustration = UiIllustration.Flasher
    val Question2: UiIllustration = UiIllustration.Question

    /** A fixed drawable, the same in both themes. */
    fun CustomIllustration(res: Int): UiIllustration = UiIllustration.Custom(res)
}

/** A fixed drawable as a mode card picture, the same in both themes. */
fun CustomIllustration(res: Int): UiIllustration = UiIllustration.Custom(res)
