package app.core

/** One day of the daily streak strip: its position in the week, short weekday name and status. */
data class DayEntry(
    val dayIndex: Int,
    val label: String,
    val status: DayStatus,
)
