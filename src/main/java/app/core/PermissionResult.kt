/*
 * Only Granted and Denied come from an answer; the other two mean no prompt was shown this time.
 */
package app.core

/**
 * Outcome of a push permission request made through [PushPermissionManager]: already granted,
 * prompt already shown once (and not forced), or the user's answer to the prompt.
 */
enum class PermissionResult {
    AlreadyGranted,
    AlreadyShown,
    Granted,
    Denied,
}
