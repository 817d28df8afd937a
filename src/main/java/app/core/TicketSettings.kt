/*
 * Holds a mutable 1-based inclusive question range and converts it to zero-based subList bounds.
 * For example, rangeFrom 5 and rangeTo 10 give subList(4, 10), which covers questions 5 to 10.
 * instance is one lazily created shared range, and create builds one from saved preferences.
 */
package app.core

/**
 * The question range a ticket is played in: [rangeFrom]..[rangeTo], 1-based and inclusive. The
 * full range (1 to the ticket size) is a whole ticket; a narrower one is a filtered ticket.
 */
class TicketSettings(
    var rangeFrom: Int = 1,
    var rangeTo: Int = ExamConfig.ticketSize()
) {
    fun isFullTicket(): Boolean = isFullRange(rangeFrom, rangeTo)

    /** Zero-based index of the first question in the range. */
    fun startIndex(): Int = rangeFrom - 1

    /** Zero-based index after the last question in the range (a subList end). */
    fun endIndex(): Int = rangeTo

    companion object {
        /**
         * Created on first access with the default full range, not from preferences; every caller
         * shares it and can change its fields.
         */
        val instance: TicketSettings by lazy { TicketSettings() }

        const val RANGE_FROM_KEY = "ticket_range_from"
        const val RANGE_TO_KEY = "ticket_range_to"

        /** The range kept in [storage] by the range filter; the full range when none is kept. */
        fun create(storage: android.content.SharedPreferences) = TicketSettings(
            storage.getInt(RANGE_FROM_KEY, 1), storage.getInt(RANGE_TO_KEY, ExamConfig.ticketSize())
        )

        /**
         * The test is lenient: any range that starts at or below 1 and ends at or above the ticket
         * size counts as full, so 0..25 with a ticket size of 20 is full.
         */
        fun isFullRange(rangeFrom: Int, rangeTo: Int): Boolean =
            rangeFrom <= 1 && rangeTo >= ExamConfig.ticketSize()
    }
}
