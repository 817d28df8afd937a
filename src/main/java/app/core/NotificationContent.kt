/*
 * Immutable value: set once in the constructor and read back through plain accessor functions, not
 * through properties.
 */
package app.core

/**
 * One notification's number (sent to analytics and with its click), type, title and text.
 */
class NotificationContent(
    private val id: Int,
    private val type: NotificationType,
    private val title: String,
    private val text: String,
) {
    fun id(): Int = id

    fun type(): NotificationType = type

    fun title(): String = title

    fun text(): String = text
}
