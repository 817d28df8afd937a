/*
 * The constants carry no message or status code.
 */
package app.core

/**
 * The broad kind of a failed leaderboard call: the connection failed, the server answered with its
 * own error, or neither could be told.
 */
enum class ErrorKind {
    NetworkError,
    CustomError,
    UnknownError,
}
