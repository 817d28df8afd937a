/*
 * Gives the old menu a new Purchases wrapper on every get(), built over the app's repository.
 */
package app.core

import org.fenromex.pdd.ExamApp

/**
 * The older main menu's purchases handle, on the current app's purchases: its user id is this install's
 * [UserSession] id, and a sync re-reads the paywall SDK's purchases (premium only after a purchase).
 */
object PurchasesProvider {
    /**
     * AppContext.app must be the ExamApp, or the cast throws.
     */
    fun get(): Purchases = Purchases((AppContext.app as ExamApp).selnodexRepository.get())

    class Purchases(private val repository: SelnodexRepository) {
        // Read anew on each access rather than stored.
        val userId: String get() = UserSession.getInstance().userId

        fun syncPurchases() {
            repository.restorePurchases()
        }
    }
}
