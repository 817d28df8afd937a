/*
 * Basic is the only value, so a when over AuthLevel needs just one branch.
 */
package app.core

/** The access a leaderboard update is made with. */
enum class AuthLevel {
    Basic,
}
