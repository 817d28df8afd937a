/*
 * Reaches the identity through the application object; if AppContext.app is not an ExamApp, the
 * cast throws ClassCastException.
 */
package app.core

import org.fenromex.pdd.ExamApp

/**
 * The older screens' name for this install's [UserIdentity]: the one the app's graph holds (the id the
 * leaderboard registers with at the app's start).
 */
object UserSession {
    fun getInstance(): UserIdentity = (AppContext.app as ExamApp).userId.get()

    fun current(): UserIdentity = getInstance()
}
