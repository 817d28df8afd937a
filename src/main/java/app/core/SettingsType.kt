/*
 * The extra carries the constant's name, so renaming a constant changes what is sent.
 */
package app.core

/**
 * The page SettingsActivity shows; passed by name in the "settings_type" extra.
 */
enum class SettingsType {
    Notifications,
    Theme,
    Test,
    Dev,
}
