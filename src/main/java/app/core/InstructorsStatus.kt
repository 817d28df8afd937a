package app.core

/** What the instructors screen tells the user besides the list. */
enum class InstructorsStatus {
    /** Nothing to tell. */
    None,

    /** No instructor works at the address the user gave. */
    NotFound,

    /** The instructors list could not be read. */
    Error,
}
