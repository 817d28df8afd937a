/*
 * Models app errors as a closed hierarchy. MessageError subtypes carry a detail string, while
 * GenericError covers network and unexpected failures without one. The message and kind getters
 * match on the subtype to derive display text and a coarse category.
 */
package app.core

sealed interface ErrorInfo : AppError {

    /**
     * Only MessageError subtypes yield text, and every GenericError gives null.
     */
    val message: String? get() = when (this) {
        is MessageError -> detail
        is GenericError -> null
    }

    /** Network failures, server-reported errors, and everything else. */
    val kind: ErrorKind get() = when (this) {
        is GenericError.NetworkError -> ErrorKind.NetworkError
        is MessageError -> ErrorKind.CustomError
        else -> ErrorKind.UnknownError
    }

    /**
     * Each subtype overrides detail from its own constructor, and message reads detail.
     */
    sealed class MessageError(message: String?) : ErrorInfo {
        abstract val detail: String?

        data class UserNotRegistered(override val detail: String?) : MessageError(detail)

        data class WrongNickname(override val detail: String?) : MessageError(detail)

        data class NoIconsForApp(override val detail: String?) : MessageError(detail)

        data class IconIdNotFound(override val detail: String?) : MessageError(detail)

        data class BundleIdNotFound(override val detail: String?) : MessageError(detail)

        data class PointsWrongFormat(override val detail: String?) : MessageError(detail)
    }

    /**
     * Network failures map to NetworkError. UnexpectedError reaches the else branch of kind and
     * becomes UnknownError.
     */
    sealed class GenericError : ErrorInfo {

        data object NetworkError : GenericError()

        data object UnexpectedError : GenericError()
    }
}
