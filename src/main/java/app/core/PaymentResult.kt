/*
 * Results travel as a constant's name, so a rename changes what sender and receiver must agree on.
 */
package app.core

/**
 * How the web store's payment page ended, as BrowserActivity hands it back through
 * PaymentResultContract (by name).
 */
enum class PaymentResult {
    Finished,
    NotFinished,
}
