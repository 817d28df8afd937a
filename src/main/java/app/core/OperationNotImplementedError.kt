/*
 * Error raised for an operation that is not implemented, with a default message.
 */
package app.core

class OperationNotImplementedError(message: String = "An operation is not implemented.") : Error(message)
