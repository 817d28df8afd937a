/*
 * id gives the lowercase constant name, theory or hazard, so renaming a constant changes the
 * stored keys.
 */
package app.core

/**
 * The two tracks of the exam checklist: the theory test and hazard perception. [id] keys the
 * stored points of each track.
 */
enum class ChecklistRoute {
    Theory,
    Hazard;

    fun id(): String = name.lowercase()
}
