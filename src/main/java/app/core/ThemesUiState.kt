/*
 * A three-way state the Topics tab reads to decide whether to draw the buy button and whether to
 * give it a shadow.
 */
package app.core

/**
 * The buy button of the choose-test Topics tab: hidden for a premium user, otherwise shown, and
 * shown with a shadow once a premium-only topic holds progress.
 */
enum class ThemesUiState {
    Hidden,
    Shown,
    ShownWithShadow,
}
