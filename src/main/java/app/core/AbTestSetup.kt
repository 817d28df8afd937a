/*
 * Holds a list of tests whose items may be of any type.
 */
package app.core

data class AbTestSetup(
    val tests: List<Any>,
)
