package app.core

import kotlinx.serialization.Serializable

/** A driving instructor as the instructors list ships it (assets/instructors.json); any field may be missing. */
@Serializable
data class Instructor(
    val id: String? = null,
    val name: String? = null,
    val phone: String? = null,
    val messagePhone: String? = null,
    val address: String? = null,
)
