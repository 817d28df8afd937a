/*
 * Pairs a value with primary and optional secondary content, plus default third content.
 */
package app.core

internal class ScreenEntry(
    override val value: Any,
    override val first: ComposableContent,
    override val second: ComposableContent? = null,
) : ContentEntry {
    override val third = ContentEntryDefaults.defaultContent()
}
