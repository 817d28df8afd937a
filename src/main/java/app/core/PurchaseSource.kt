/*
 * Tags where an old-screen purchase began; only the main menu exists.
 */
package app.core

/** Where an old screen's purchase started. */
enum class PurchaseSource {
    MainMenu,
}
