/*
 * Saved test state for one ticket; the SerialName sets the polymorphic type identifier that is
 * written to and read from serialized data.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.exam.data.test.domain.model.TicketSavedTestData")
data class TicketSavedTestData(
    override val questions: List<TestQuestion>,
    override var testTime: Int,
    override var showHintCount: Int,
    val ticketNumber: Int,
) : SavedTestData()
