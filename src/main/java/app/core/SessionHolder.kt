/*
 * Process-wide holder of the session's UserIdentity: setCurrentUser() must run before any
 * currentUser() call, and a later set replaces the user for every reader.
 */
package app.core

/**
 * The user of this app session (analytics user id, device id), as the DI graph built it; screens
 * that need it are given it when they are injected.
 */
object SessionHolder {
    private var user: UserIdentity? = null

    fun setCurrentUser(identity: UserIdentity) {
        user = identity
    }

    /** Throws before the graph has given the session's user. */
    fun currentUser(): UserIdentity = user ?: throw IllegalStateException("no session user yet")
}
