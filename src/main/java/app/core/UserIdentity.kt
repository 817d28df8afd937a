/*
 * Holds the userId, deviceId and appsflyerId strings together without checking them.
 */
package app.core

class UserIdentity(
    val userId: String,
    val deviceId: String,
    val appsflyerId: String
)
