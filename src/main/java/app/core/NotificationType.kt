/*
 * schedule uses name for both the unique work name and the input, so renaming a constant changes
 * both.
 */
package app.core

/**
 * The notifications the older NotificationSender worker shows; the work's input names one of them.
 */
enum class NotificationType {
    GREETING,
    REMINDER,
    TRIAL_REMINDER,
    QUESTIONNAIRE,
    THIRD_DAY_SALE,
    TODAY_TASK_REMINDER,
}
